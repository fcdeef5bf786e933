package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import app.banking.PrefsStore;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.PRUserOffersInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Background work right after the login. With the extra "KEY_GET_ACCOUNT" it fetches the
 * signed-in user's accounts (the account details request, answered into the session's accounts
 * data); the answer is handed to the listener registered under {@link #LISTENER_KEY}, if any, and
 * the purchase-rewards offers (request 1020, when purchase rewards are on) follow, which the rewards
 * list reads from the session, and the service stops.
 */
public class LoginService extends Service implements NetworkEventListener {
    /** Key under which a screen registers (SessionManager.addListener) for the accounts answer: the accounts screen (AccountDetailsFragment) registers under 3000. */
    public static final long LISTENER_KEY = 3000L;

    public long requestId;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("KEY_GET_ACCOUNT", false)) {
            final SessionManager session = SessionManager.getInstance();
            final AccountDetailsInfoObj accountsRequest = new AccountDetailsInfoObj();
            accountsRequest.setFIID(Utils.getStringResource(R.string.fiid));
            accountsRequest.setFICustomerId(session.getActiveUserGuid());
            if (session.tinAccountSelected && session.tinAccounts != null) {
                final TINAccount tinAccount = session.tinAccounts.getSelectedTINAccount();
                accountsRequest.setRetailTinSelected(tinAccount != null && tinAccount.isRetailTin());
            }
            session.status = accountsRequest.getRequestType();
            send(accountsRequest);
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void send(BaseInfoObj info) {
        final SessionManager session = SessionManager.getInstance();
        requestId = info.getRequestId();
        session.putInfoObj(info, requestId);
        session.addListener(requestId, this);
        final Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
        requestIntent.putExtra("requestId", requestId);
        startService(requestIntent);
    }

    @Override
    public final void onMessage(Message message) {
        if (message.arg2 == 1020) {
            // the rewards menu entry and tab show when the user has a purchase-rewards account
            final PRUserOffersDataContainer offers = (PRUserOffersDataContainer) SessionManager.getInstance()
                    .getDataContainer(PRUserOffersDataContainer.class.getName());
            PrefsStore.putBoolean("hasActivePR", offers != null && offers.hasActivePRAccount());
            stopSelf();
            return;
        }
        final boolean offersFollow = message.arg1 == 2002 && Utils.isPurchaseRewardsEnabled();
        if (offersFollow) {
            send(new PRUserOffersInfoObj());
        }
        final NetworkEventListener listener = SessionManager.getInstance().getListener(LISTENER_KEY);
        if (listener != null) {
            listener.onMessage(message);
        }
        if (!offersFollow) {
            stopSelf();
        }
    }

    @Override
    public final void onDestroy() {
        SessionManager.getInstance().removeListener(requestId);
        super.onDestroy();
    }
}

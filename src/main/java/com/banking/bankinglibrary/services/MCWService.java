/*
 * Handles one MCW transaction, passed as the serializable "mcwTransactionKey" extra, on the
 * IntentService worker thread. It records a FETCH_AUTH_TOKEN status as the session's rdcFlowState
 * and posts McwRequestEvent on the feature event bus. It then hands an OAuth2 token-exchange
 * request for the transaction to McwTokenExchanger, which receives the same bus and a main-thread
 * Handler.
 */
package com.banking.bankinglibrary.services;

import android.app.IntentService;
import android.content.Intent;

import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import app.banking.McwTransactionManager;

import org.greenrobot.eventbus.EventBus;

import events.McwRequestEvent;

import mcw.McwTokenExchanger;
import com.banking.bankinglibrary.mcw.MCWServiceStatus;

public class MCWService extends IntentService {
    public MCWService() {
        super("mcwservice");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        MCWTransaction mcwTransaction = (MCWTransaction) intent.getSerializableExtra("mcwTransactionKey");
        EventBus eventBus = Utils.getFeatureStore();
        // A main-looper Handler is passed in because this method runs on the service's worker
        // thread, not the UI thread.
        McwTokenExchanger mcwTokenExchanger = new McwTokenExchanger(eventBus, new Handler(Looper.getMainLooper()), mcwTransaction, new McwTransactionManager());
        MCWServiceStatus mcwServiceStatus = new MCWServiceStatus(null, MCWServiceState.FETCH_AUTH_TOKEN);
        SessionManager sessionMgr = SessionManager.getInstance();
        // The status is stored before the event is posted, so subscribers reacting to
        // McwRequestEvent already see the FETCH_AUTH_TOKEN state.
        sessionMgr.rdcFlowState = mcwServiceStatus;
        eventBus.post(new McwRequestEvent());
        OAuth2TokenExchangeInfoObj oAuth2Request = new OAuth2TokenExchangeInfoObj();
        oAuth2Request.setTransaction(mcwTransaction);
        mcwTokenExchanger.exchange(oAuth2Request);
    }
}

/*
 * Fetches funding accounts through NetworkService and reports progress to a
 * FundingAccountController that is looked up in SessionManager under registrationKey. onStart
 * calls onPrepare on the controller, records the request type as the session's currentStatus,
 * registers the request object with this service as its listener, and starts NetworkService.
 * onMessage resets the controller on failure, or releases it once currentStatus is 1007. In both
 * cases it then removes the registration and stops the service.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import app.callbacks2.FundingAccountController;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FundingAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

import app.session.SessionManager;

public class FundingAccountService extends Service implements NetworkEventListener {
    /**
     * Fixed once per process when the class loads; a controller has to be registered under this
     * same key for getListener to find it.
     */
    public static final long registrationKey = System.currentTimeMillis();

    /**
     * Callers treat a null result as "no controller registered".
     */
    public static FundingAccountController getListener() {
        return (FundingAccountController) SessionManager.getInstance().getListener(registrationKey);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        BaseInfoObj fundingInfo = new FundingAccountsInfoObj();
        FundingAccountController listener = getListener();
        if (listener != null) {
            // The returned type is discarded.
            fundingInfo.getRequestType();
            listener.onPrepare();
        }
        SessionManager sessionMgr = SessionManager.getInstance();
        // currentStatus is shared session state; onMessage later compares it with 1007.
        sessionMgr.currentStatus = fundingInfo.getRequestType();
        sessionMgr.putInfoObj(fundingInfo, fundingInfo.getRequestId());
        sessionMgr.addListener(fundingInfo.getRequestId(), this);
        Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
        requestIntent.putExtra("requestId", fundingInfo.getRequestId());
        startService(requestIntent);
    }

    @Override
    public final void onMessage(Message msg) {
        boolean success;
        Objects.toString(getListener());
        Utils.logIfEnabled();
        if (msg.arg1 == 2002) {
            success = true;
        } else {
            success = false;
        }
        // A failure notifies the controller, removes the listener and stops the service.
        if (!success) {
            FundingAccountController listener = getListener();
            if (listener != null) {
                int currentStatus = SessionManager.getInstance().currentStatus;
                listener.onReset();
            }
            SessionManager.getInstance().removeListener(registrationKey);
            stopSelf();
        } else if (SessionManager.getInstance().currentStatus == 1007) {
            FundingAccountController listener2 = getListener();
            if (listener2 != null) {
                listener2.onRelease();
            }
            SessionManager.getInstance().removeListener(registrationKey);
            stopSelf();
        }
    }

    @Override
    public final void onDestroy() {
        // Removing the registration again here also covers a destroy that onMessage did not
        // trigger.
        SessionManager.getInstance().removeListener(registrationKey);
        super.onDestroy();
    }
}

/*
 * Sends a logout request through NetworkService. When the response arrives, it goes to a listener
 * registered under the fixed key 21112; if none is registered, the service clears local state
 * itself: the cache, SessionManager, both notification coordinators, the Custom Tabs connection
 * flag and, when receipts are enabled, the receipts SDK. onStart also starts a new analytics
 * session with a random UUID right after sending, without waiting for the reply. After any
 * response the key-21112 registration is removed and the service stops.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import app.session.SessionManager;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;
import com.priverio.core.SensibillSDK;

import analytics.AnalyticsSession;

import app.banking.CustomTabsConnection;
import helpers.RequestTracker;

import vault.CacheCleaner;

import java.util.UUID;

public class LogoutService extends Service implements NetworkEventListener {
    /**
     * Looked up again on each response and cleared in onDestroy.
     */
    public NetworkEventListener activeListener;
    public long requestId;

    @Override
    public final void onMessage(Message status) {
        // A listener registered under 21112 takes over handling entirely; the local cleanup below
        // runs only when none is registered.
        activeListener = SessionManager.getInstance().getListener(21112L);
        if (activeListener != null) {
            activeListener.onMessage(status);
        } else {
            CacheCleaner.clear();
            SessionManager.getInstance().reset();
            NSCoordinator.reset();
            MAISCoordinator.shutdown();
            if (CustomTabsConnection.sharedInstance != null) {
                CustomTabsConnection.sharedInstance.unavailable = false;
            }
            if (Utils.isReceiptsEnabled()) {
                SensibillSDK.INSTANCE.release();
            }
        }
        // Runs for every response, whatever its status.
        SessionManager.getInstance().removeListener(21112L);
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        BaseInfoObj logoutObj = new LogoutInfoObj();
        SessionManager sessionMgr = SessionManager.getInstance();
        sessionMgr.currentStatus = logoutObj.getRequestType();
        sessionMgr.putInfoObj(logoutObj, logoutObj.getRequestId());
        RequestTracker tracker = RequestTracker.getInstance();
        tracker.startTracking();
        tracker.flush();
        // Kept so onDestroy removes the same registration made on the next line.
        this.requestId = logoutObj.getRequestId();
        sessionMgr.addListener(this.requestId, this);
        Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
        requestIntent.putExtra("requestId", logoutObj.getRequestId());
        startService(requestIntent);
        String previousSessionId = AnalyticsSession.sessionId;
        AnalyticsSession.startSession(UUID.randomUUID().toString());
        super.onStart(intent, startId);
    }

    @Override
    public final void onDestroy() {
        SessionManager.getInstance().removeListener(requestId);
        activeListener = null;
        super.onDestroy();
    }
}

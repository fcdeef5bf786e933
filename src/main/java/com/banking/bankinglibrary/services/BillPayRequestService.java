/*
 * An IntentService that sends the bill-pay request objects passed as "key_requests" one after
 * another. Each request is registered with SessionManager together with a RequestListener and
 * handed to NetworkService by request id. The listener's response either advances to the next
 * request through handleSuccess or, for any other status, ends the run. Every result is forwarded
 * to SessionManager's networkListener, and the static running flag keeps another intent from
 * starting a run while one is active.
 */
package com.banking.bankinglibrary.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.session.SessionManager;

public class BillPayRequestService extends IntentService {
    /**
     * Monitor for every write to running.
     */
    public static final Object lock = new Object();
    /**
     * Static, so it is shared by all instances; it is set when a run begins and cleared when the
     * run ends or has nothing to send.
     */
    public static boolean running;
    public int requestIndex;
    /**
     * Raw list of BaseInfoObj taken from the intent; requestIndex points at the request currently
     * in flight.
     */
    public ArrayList requests;
    /**
     * Request types that have been sent but not yet answered; each response removes its own type.
     */
    public ConcurrentLinkedQueue<Integer> pendingRequestTypes;

    /**
     * One listener per sent request, carrying its type and priority so the response can be
     * attributed.
     */
    public final class RequestListener implements NetworkEventListener {
        public final int priority;
        public final int requestType;

        public RequestListener(int requestType, int priority) {
            this.priority = priority;
            this.requestType = requestType;
        }

        @Override
        public final void onMessage(Message message) {
            pendingRequestTypes.remove(Integer.valueOf(requestType));
            int status = message.arg1;
            // Any status other than 2002 is delivered with the priority attached and ends the run,
            // so the remaining requests are not sent.
            if (2002 != status) {
                message.getData().putInt("KEY_PRIORITY", priority);
                BillPayRequestService.this.deliverResult(message, true);
                return;
            }
            BillPayRequestService.this.handleSuccess(requestType, priority, message);
        }
    }

    public BillPayRequestService() {
        super("BillPayRequestService");
        // With redelivery on, the system restarts the service with the last intent if its process
        // is killed mid-run.
        setIntentRedelivery(true);
    }

    /**
     * Delivers the result without ending the run, then advances. With three requests, the first
     * success moves requestIndex to 1 and sends request 1. After the third success requestIndex is
     * 3, so the last result is delivered a second time with arg2 = 1001, and that delivery stops
     * the service.
     */
    public void handleSuccess(int requestType, int priority, Message result) {
        deliverResult(result, false);
        requestIndex = requestIndex + 1;
        if (requestIndex < requests.size()) {
            sendRequest(requestIndex, requests);
            return;
        }
        result.arg2 = 1001;
        deliverResult(result, true);
    }

    /**
     * The listener is notified first in every case; delete additionally clears running and stops
     * the service.
     */
    public final void deliverResult(Message result, boolean delete) {
        NetworkEventListener listener = SessionManager.getInstance().networkListener;
        if (listener != null) {
            listener.onMessage(result);
        }
        if (delete) {
            synchronized (lock) {
                running = false;
            }
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingRequestTypes = new ConcurrentLinkedQueue<>();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // An intent that arrives while a run is active is ignored rather than queued.
        if (!running) {
            synchronized (lock) {
                running = true;
            }
            requestIndex = 0;
            // A null intent or a missing extra leaves requests null.
            requests = (intent == null || !intent.hasExtra("key_requests")) ? null : intent.getParcelableArrayListExtra("key_requests");
            // An empty or missing list starts nothing and releases the running flag.
            if (requests != null && requests.size() > 0) {
                sendRequest(requestIndex, requests);
            } else {
                synchronized (lock) {
                    running = false;
                }
            }
        }
    }

    public final void sendRequest(int index, List requestObjects) {
        if (index < requests.size()) {
            BaseInfoObj requestObj = (BaseInfoObj) requestObjects.get(index);
            // The type is queued before the network call and removed in RequestListener.onMessage.
            pendingRequestTypes.add(Integer.valueOf(requestObj.getRequestType()));
            long requestId = requestObj.getRequestId();
            SessionManager sessionMgr = SessionManager.getInstance();
            sessionMgr.putInfoObj(requestObj, requestObj.getRequestId());
            sessionMgr.addListener(requestId, new RequestListener(requestObj.getRequestType(),
                    requestObj instanceof BillPayBaseInfoObj ? ((BillPayBaseInfoObj) requestObj).getPriority() : 3));
            // NetworkService finds the object registered above by this request id.
            Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
            requestIntent.putExtra("requestId", requestObj.getRequestId());
            startService(requestIntent);
        }
    }
}

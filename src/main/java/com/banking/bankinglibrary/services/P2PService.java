/*
 * Turns start commands into batches of P2P requests and sends them one batch at a time through
 * NetworkService. onStartCommand reads a request id, an int array of request types and one Bundle
 * per index. It builds an info object for each recognised type, filled with fiid, the customer id
 * from SessionManager.productGuid and, for most types, the provider session id. Each non-empty
 * list is queued as a batch. processRequests sends at most one request per type from the head
 * batch and records the sent types in pendingRequestTypes. Each response reaches a
 * P2PRequestListener, which forwards a rewritten message through dispatchMessage. Once every sent
 * type has answered, the listener sends the next batch or finishes the service, and hadError stops
 * further batches. Both paths lock on the service instance.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactPutInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentFeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PUserRiskStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import s3.DataRequestListener;

import app.session.SessionManager;

public class P2PService extends Service
{
    /**
     * Set once when the class is loaded and shared by every instance in the process;
     * dispatchMessage and finishService look up the client's listener under this key.
     */
    public static final long instanceKey = System.currentTimeMillis();
    /**
     * Read once in onCreate; several cases below read the same string resource again instead of
     * using this field.
     */
    public String fiid;
    /**
     * Holds the types sent but not yet answered. An empty queue means no batch is in flight, which
     * is the condition for sending the next batch.
     */
    public final LinkedBlockingQueue<Integer> pendingRequestTypes = new LinkedBlockingQueue<Integer>();
    /**
     * A deque, so requests split off from a batch can be put back at the front ahead of later
     * batches.
     */
    public final LinkedBlockingDeque<List<P2PBaseInfoObj>> pendingRequestBatches = new LinkedBlockingDeque<List<P2PBaseInfoObj>>();
    /**
     * Overwritten by each start command, and defaults to 0 when the extra is absent; finishService
     * reports the value from the latest start.
     */
    public long requestId;
    /**
     * Set once any response fails, and cleared nowhere in this class, so after a failure no
     * further batch is sent by this instance.
     */
    public boolean hadError;

    /**
     * Returns null until a P2PUserDataContainer is held, so requests built before then carry a
     * null provider session id.
     */
    public static String getSessionId()
    {
        String result = null;
        SessionManager sessionManager = SessionManager.getInstance();
        P2PUserDataContainer container = (P2PUserDataContainer) sessionManager.getDataContainer(P2PUserDataContainer.class.getName());
        if (container != null)
        {
            result = container.getSessionId();
        }
        return result;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        fiid = Utils.getStringResource(R.string.fiid);
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // The return value is left to the base class; this override only adds the batching.
        int result = super.onStartCommand(intent, flags, startId);

        if (intent != null)
        {
            requestId = intent.getLongExtra("p2p_service_requestid", 0L);
            // Without this extra, nothing is queued and processRequests is not called.
            int[] requestTypes = intent.getIntArrayExtra("p2p_service_requesttypes");
            if (requestTypes != null)
            {
                // Each request's Bundle is stored under its index as a string key ("0", "1", …); a
                // missing key gives a null Bundle for that request.
                Bundle[] bundles = new Bundle[requestTypes.length];
                for (int i = 0; i < requestTypes.length; i++)
                {
                    bundles[i] = intent.getBundleExtra(Integer.toString(i));
                }

                // An empty type array queues nothing, but still reaches processRequests below.
                if (requestTypes.length > 0 && requestTypes.length == bundles.length)
                {
                    ArrayList<P2PBaseInfoObj> currentRequestList = new ArrayList<P2PBaseInfoObj>(requestTypes.length);
                    for (int i = 0; i < requestTypes.length; i++)
                    {
                        int requestType = requestTypes[i];
                        Bundle requestBundle = bundles[i];

                        P2PBaseInfoObj requestInfo = null;
                        switch (requestType)
                        {
                            // The user and risk-status requests set no provider session id, unlike
                            // the other types.
                            case BaseRequestCreator.REQUEST_P2P_USER:
                                requestInfo = new P2PUserInfoObj();
                                requestInfo.setFIID(fiid);
                                ((P2PUserInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_FI:
                                requestInfo = new P2PFIInfoObj();
                                requestInfo.setFIID(fiid);
                                requestInfo.setProviderSessionId(getSessionId());
                                break;
                            case BaseRequestCreator.REQUEST_P2P_ACCOUNTS:
                                requestInfo = new P2PAccountsInfoObj();
                                requestInfo.setFIID(fiid);
                                ((P2PAccountsInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                break;
                            case BaseRequestCreator.REQUEST_P2P_POST_CONTACT:
                                requestInfo = new P2PContactPostInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PContactPostInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                ((P2PContactPostInfoObj) requestInfo).setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_PUT_CONTACT:
                                requestInfo = new P2PContactPutInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PContactPutInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                ((P2PContactPutInfoObj) requestInfo).setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_CONTACTS:
                                requestInfo = new P2PContactsInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PContactsInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                // The page offset is the number of contacts already held, so each
                                // contacts request asks for the next page. For example, 100 held
                                // contacts give offset 100; with no container it is 0.
                                P2PContactsDataContainer container = (P2PContactsDataContainer) SessionManager.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
                                ((P2PContactsInfoObj) requestInfo).setPageOffset(container != null ? container.size() : 0);
                                // The page limit comes from the FI container's maximum number of
                                // contacts, or 100 when no FI data is held.
                                P2PFIDataContainer fiContainer = (P2PFIDataContainer) SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
                                ((P2PContactsInfoObj) requestInfo).setPageLimit(fiContainer != null ? fiContainer.getMaxNoOfContacts() : 100);
                                ((P2PContactsInfoObj) requestInfo).setReturnTotalContactCount(true);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_DATA_CHANGE:
                                requestInfo = new P2PDataChangesInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PDataChangesInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                requestInfo.setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_USER_RISK_STATUS:
                                requestInfo = new P2PUserRiskStatusInfoObj();
                                requestInfo.setFIID(fiid);
                                ((P2PUserRiskStatusInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_POST_CONTINUE_PAYMENT:
                                requestInfo = new P2PContinuePaymentPostInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PContinuePaymentPostInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                ((P2PContinuePaymentPostInfoObj) requestInfo).setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_POST_FAIL_PAYMENT:
                                requestInfo = new P2PFailPaymentPostInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PFailPaymentPostInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                ((P2PFailPaymentPostInfoObj) requestInfo).setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_POST_PAYMENT:
                                requestInfo = new P2PPaymentPostInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PPaymentPostInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                ((P2PPaymentPostInfoObj) requestInfo).setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_CALCULATE_FEE:
                                requestInfo = new P2PPaymentFeeInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PPaymentFeeInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                requestInfo.setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_CANCEL_PAYMENT:
                                requestInfo = new P2PPaymentCancelInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PPaymentCancelInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                requestInfo.setData(requestBundle);
                                break;
                            case BaseRequestCreator.REQUEST_P2P_PAYMENTS:
                                requestInfo = new P2PPaymentsInfoObj();
                                requestInfo.setFIID(Utils.getStringResource(R.string.fiid));
                                ((P2PPaymentsInfoObj) requestInfo).setFICustomerId(SessionManager.getInstance().productGuid);
                                requestInfo.setProviderSessionId(getSessionId());
                                // As with contacts, the offset is the count of payments already
                                // held, but the limit is fixed. For example, 250 held payments
                                // request offset 250, limit 100.
                                P2PPaymentsDataContainer paymentDataContainer = (P2PPaymentsDataContainer) SessionManager.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
                                ((P2PPaymentsInfoObj) requestInfo).setPageOffset(paymentDataContainer != null ? paymentDataContainer.getPayments().size() : 0);
                                ((P2PPaymentsInfoObj) requestInfo).setPageLimit(100);
                                ((P2PPaymentsInfoObj) requestInfo).setReturnTotalContactCount(true);
                                break;
                            // Unrecognised types leave requestInfo null and are dropped from the
                            // batch without any error.
                            default:
                                break;
                        }
                        if (requestInfo != null)
                        {
                            currentRequestList.add(requestInfo);
                        }
                    }

                    // A batch in which no type was recognised is not queued.
                    if (currentRequestList.size() > 0)
                    {
                        pendingRequestBatches.add(currentRequestList);
                    }
                }
                // Called even when no batch was added, so a start with an empty or unrecognized
                // type list only sends whatever batches are still queued; while a batch is in
                // flight, the new one waits for it.
                synchronized (this)
                {
                    // Locking on the service pairs this check with the listener's checks on
                    // P2PService.this, so a new start and a response cannot both send a batch at
                    // once.
                    if (pendingRequestTypes.isEmpty())
                    {
                        processRequests();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only arg1, arg2 and the data Bundle carry over to the forwarded message; what and obj are
     * not set on it.
     */
    public static void dispatchMessage(Message orig)
    {
        // hand on a copy of the message
        Message msg = new Message();
        msg.arg1 = orig.arg1;
        msg.arg2 = orig.arg2;
        msg.setData(orig.getData());
        SessionManager sessionManager = SessionManager.getInstance();
        // The listener is looked up under instanceKey; when none is registered, the message is
        // kept in deliveredMessages instead.
        if (sessionManager.listeners.containsKey(instanceKey))
        {
            sessionManager.getListener(instanceKey).onMessage(msg);
        } else
        {
            sessionManager.deliveredMessages.add(msg);
        }
    }

    /**
     * Callers hold the service lock (onStartCommand and the listener both do). Takes the head
     * batch and sends the first request of each type. For example, a batch of CONTACTS, PAYMENTS,
     * CONTACTS sends the first two, and the second CONTACTS is queued first for the next pass.
     */
    public final void processRequests()
    {
        // With no batch queued, nothing is sent and pendingRequestTypes is unchanged, which lets
        // the listener decide to finish.
        if (!pendingRequestBatches.isEmpty())
        {
            List<P2PBaseInfoObj> currentRequests = pendingRequestBatches.remove();
            List<Integer> finishedRequests = new ArrayList<Integer>(currentRequests.size());
            List<P2PBaseInfoObj> unfinishedRequests = new ArrayList<P2PBaseInfoObj>(currentRequests.size());
            for (P2PBaseInfoObj currentRequest : currentRequests)
            {
                // only one request per request type is sent at a time
                if (!finishedRequests.contains(currentRequest.getRequestType()))
                {
                    // finishedRequests holds the types already sent in this pass, and
                    // pendingRequestTypes the types awaiting an answer. The type is recorded
                    // before the network call so the listener's remove can find it.
                    finishedRequests.add(currentRequest.getRequestType());
                    pendingRequestTypes.add(currentRequest.getRequestType());
                    SessionManager sessionManager = SessionManager.getInstance();
                    // As in the polling services, the info object and its listener are registered
                    // under the request id before NetworkService is started with that id.
                    sessionManager.putInfoObj(currentRequest, currentRequest.getRequestId());
                    sessionManager.addListener(currentRequest.getRequestId(), new P2PRequestListener(currentRequest.getRequestType(), currentRequest.getData()));
                    currentRequest.getPriority();
                    Intent serviceIntent = new Intent(getApplicationContext(), NetworkService.class);
                    serviceIntent.putExtra("requestId", currentRequest.getRequestId());
                    startService(serviceIntent);
                } else
                {
                    unfinishedRequests.add(currentRequest);
                }
            }
            // addFirst puts the repeated types ahead of any later batch, so they go out as soon as
            // the current types have all answered.
            if (!unfinishedRequests.isEmpty())
            {
                // if any request types came up twice for this txn (and thus we didn't process all of them)
                // schedule them to be run once we are finished with the current batch
                pendingRequestBatches.addFirst(unfinishedRequests);
            }
        }
    }

    /**
     * Only a DataRequestListener is told that all requests finished; other listeners
     * only see the individual messages.
     */
    public final void finishService()
    {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.listeners.containsKey(instanceKey))
        {
            NetworkEventListener listener = sessionManager.getListener(instanceKey);
            if (listener instanceof DataRequestListener)
            {
                ((DataRequestListener) listener).onRequestResult(requestId);
            }
        }
        // The service stops even if batches are still queued; this instance does not send them.
        stopSelf();
    }

    /**
     * One listener is created per sent request. It keeps the request's type and its original
     * Bundle so each response can be matched to its type and carry the Bundle back to the client.
     */
    public final class P2PRequestListener implements NetworkEventListener
    {
        public final int requestType;
        public final Bundle requestData;

        public P2PRequestListener(int requestType, Bundle data)
        {
            this.requestType = requestType;
            this.requestData = data;
        }

        @Override
        public final void onMessage(Message message)
        {
            // requestType is boxed here, so this removes one matching element from the queue, not
            // an index. Removing it first makes the emptiness checks below count this response as
            // answered.
            pendingRequestTypes.remove(requestType);
            switch (message.arg1)
            {
                case 2002:
                    // A 2002 response is forwarded as 2001, with the original request Bundle added
                    // to the message's data.
                    message.arg1 = 2001;
                    message.getData().putBundle("p2p_key_request_bundle", requestData);
                    synchronized (P2PService.this)
                    {
                        dispatchMessage(message);
                        if (pendingRequestTypes.isEmpty())
                        {
                            if (!hadError)
                            {
                                // The next batch is sent only when every type has answered and
                                // none failed; the service finishes once none is left to send.
                                processRequests();
                                // If processRequests found no batch left to send, the queue is
                                // still empty and the service finishes. For example, after the
                                // last batch is answered, nothing is sent and finishService runs.
                                if (pendingRequestTypes.isEmpty())
                                {
                                    finishService();
                                }
                            } else
                            {
                                // A failure earlier in this batch stops further batches once the
                                // last outstanding type has answered.
                                finishService();
                            }
                        }
                    }
                    break;
                default:
                    // Any other arg1 is forwarded as 2002. The original code goes under
                    // p2p_key_request_error, along with the type and request Bundle. For example,
                    // an incoming 2008 is dispatched as 2002 with 2008 stored as the error.
                    int error = message.arg1;
                    message.arg1 = 2002;
                    Bundle bundle = message.getData();
                    bundle.putInt("p2p_key_request_error", error);
                    bundle.putInt("p2p_key_request_type", requestType);
                    bundle.putBundle("p2p_key_request_bundle", requestData);
                    synchronized (P2PService.this)
                    {
                        dispatchMessage(message);
                        // Other types still outstanding keep running. When the last one answers,
                        // the success path sees hadError and finishes instead of sending the next
                        // batch.
                        hadError = true;
                        if (pendingRequestTypes.isEmpty())
                        {
                            finishService();
                        }
                    }
                    break;
            }

        }
    }
}

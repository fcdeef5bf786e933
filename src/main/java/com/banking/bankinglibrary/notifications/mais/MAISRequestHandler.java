package com.banking.bankinglibrary.notifications.mais;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.network2.HttpRequest;
import com.banking.bankinglibrary.notifications.helper.RequestTask;
import request.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.helper.ConnectionFactory;
import com.banking.bankinglibrary.notifications.helper.SubscriptionXmlWriter;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import results.MAISExceptionResult;

import app.subscription.GetEventTypesRequest;
import app.subscription.GetMessagesRequest;
import app.subscription.GetSubscriptionRequest;
import app.subscription.GetSubscriptionsRequest;
import app.subscription.SubscribeRequest;
import app.subscription.UnsubscribeRequest;
import app.subscription.UpdateSubscriptionRequest;

import g4.CreateSubscriptionSender;
import g4.DeleteSubscriptionSender;
import g4.EventTypesSender;
import g4.MAISSender;
import g4.MessagesSender;
import g4.SubscriptionSender;
import g4.SubscriptionsSender;
import g4.UpdateSubscriptionSender;

import com.android.volley.NetworkResponse;
import com.android.volley.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

/**
 * The class is for dealing with background service requests and the data it deals with.
 */
public class MAISRequestHandler {
    private static final String TAG = "MAISRequestHandler";

    /**
     * Static variable to signify sending Subscribe request to the server as part of the activity
     * flow.
     */
    private static final String TAG_SUBSCRIBE = "MAIS_SUBSCRIBE";

    /**
     * Static variable to signify sending Unsubscribe request to the server as part of the activity
     * flow.
     */
    private static final String TAG_UNSUBSCRIBE = "MAIS_UNSUBSCRIBE";

    /**
     * Static variable to signify sending Update Subscription request to the server as part of the activity
     * flow.
     */
    private static final String TAG_UPDATE_SUBSCRIPTION = "MAIS_UPDATE_SUBSCRIPTION";

    /**
     * Static variable to signify sending get subscriptions request to the server as part of the activity
     * flow.
     */
    private static final String TAG_GET_SUBSCRIPTIONS = "MAIS_GET_SUBSCRIPTIONS";

    /**
     * Static variable to signify sending get subscription request to the server as part of the activity
     * flow.
     */
    private static final String TAG_GET_SUBSCRIPTION = "MAIS_GET_SUBSCRIPTION";

    /**
     * Static variable to signify sending get event types request to the server as part of the activity
     * flow.
     */
    private static final String TAG_GET_EVENT_TYPES = "MAIS_GET_EVENT_TYPES";

    /**
     * Static variable to signify sending get messages request to the server as part of the activity
     * flow.
     */
    private static final String TAG_GET_MESSAGES = "MAIS_GET_MESSAGES";

    /**
     * The network timeout used on requests.
     */
    private static final int DEFAULT_NETWORK_TIMEOUT = 30000;

    /**
     * Content type to use with requests
     */
    private static final String CONTENT_TYPE = "application/xml; charset=UTF-8";

    /**
     * The number of retries used on requests.
     */
    private static final int DEFAULT_RETRY_COUNT = 0;

    // The parent class for reporting back to the screen.
    private final WeakReference<MAISProcessor> mParent;

    // If demo mode is enabled, an HTTPSimTask that mimics the server communications.
    private HTTPSimTask mHttpSimTask;

    // The sender class that will build an HTTP request from the supplied data
    private MAISSender mSender;

    /**
     * Constructor for the object.
     *
     * @param sender         The sender to send.
     * @param parent The calling processor.
     */
    public MAISRequestHandler(MAISSender sender, MAISProcessor parent) {
        // Save the sender
        mSender = sender;

        // Pointer to MAISProcessor.
        mParent = new WeakReference<>(parent);

        // Initialize the simulator task to null, only needed for demo mode.
        mHttpSimTask = null;
    }

    /**
     * Method for performing the call to the server request.
     *
     * @param tag      The tag of the request.
     * @param request  The request to send.
     * @param headers  The headers to include in the request to set up proper communications.
     * @param body     Body of the request
     * @param listener The Response Listener to get the response
     */
    private void executeRequest(String tag, HttpRequest request, Map<String, String> headers,
                                String body, ResponseHandler<String> listener) {
        // If using demo mode, create a response locally
        if (Utils.demoModeEnabled) {
            // The simulator task is kept so stop() can cancel it; real network tasks are not kept
            // and are never cancelled here.
            mHttpSimTask = new HTTPSimTask(
                    request,
                    headers,
                    body,
                    listener);

            // The thread pool executor lets simulated requests run in parallel instead of queuing
            // on the serial default executor.
            mHttpSimTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Create a connection factory and send the call to the server.
            Context context = Utils.appContext;
            if (null == context) {
                Utils.logIfEnabled();
                // A null error reaches the listener when no application context exists, so
                // listeners must accept null.
                listener.onError(null);
            } else {
                RequestTask task = new RequestTask(request, ConnectionFactory.create(context));
                // The request tag is stored in the task's method field.
                task.method = tag;
                task.headers = headers;
                task.contentType = CONTENT_TYPE;
                // With 0 retries a failed request is reported at once, after at most the 30000 ms
                // (30 s) timeout.
                task.retryCount = DEFAULT_RETRY_COUNT;
                task.timeoutMillis = DEFAULT_NETWORK_TIMEOUT;
                task.cacheEnabled = false;
                // Read requests pass an empty body, so the body is set only for subscribe and
                // update.
                if (!TextUtils.isEmpty(body)) {
                    task.body = body;
                }
                task.execute(listener);
            }
        }
    }

    private void sendGetEventTypesToServer(EventTypesSender details) {
        executeRequest(TAG_GET_EVENT_TYPES, details.request, details.headers, "",
                new GetEventTypesRequest(details, mParent));
    }

    private void sendGetMessagesToServer(MessagesSender details) {
        executeRequest(TAG_GET_MESSAGES, details.request, details.headers, "",
                new GetMessagesRequest(details, mParent));
    }

    /**
     * Method for sending back to server for getting a subscription.
     */
    private void sendGetSubscriptionToServer(SubscriptionSender details) {
        executeRequest(TAG_GET_SUBSCRIPTION, details.request, details.headers, "",
                new GetSubscriptionRequest(details, mParent));
    }

    /**
     * Method for sending back to server for getting subscriptions.
     */
    private void sendGetSubscriptionsToServer(SubscriptionsSender details) {
        executeRequest(TAG_GET_SUBSCRIPTIONS, details.request, details.headers, "",
                new GetSubscriptionsRequest(details, mParent));
    }

    /**
     * Method for sending to server for subscribing to a subscription.
     */
    private void sendSubscribeToServer(CreateSubscriptionSender details) {
        String body;
        // Serializing before sending means a subscription that cannot be written is reported as a
        // parser error and no request goes out.
        try {
            body = serializeSubscription(details.subscription);
        } catch (Exception e) {
            details.listener.onError(
                    new MAISExceptionResult(
                            MAISEventEnum.SUBSCRIBE,
                            new MAISParserException(MAISEventEnum.SUBSCRIBE, e)));
            // The listener has already been told of the failure, so no request is sent.
            return;
        }
        executeRequest(TAG_SUBSCRIBE, details.request, details.headers, body,
                new SubscribeRequest(details, mParent));
    }

    /**
     * Method for sending to server unsubscribing to a subscription.
     */
    private void sendUnsubscribeToServer(DeleteSubscriptionSender details) {
        executeRequest(TAG_UNSUBSCRIBE, details.request, details.headers, "",
                new UnsubscribeRequest(details, mParent));
    }

    /**
     * Method for sending to server updating a subscription.
     */
    private void sendUpdateSubscriptionToServer(UpdateSubscriptionSender details) {
        String body;
        try {
            body = serializeSubscription(details.subscription);
        } catch (Exception e) {
            details.listener.onError(
                    new MAISExceptionResult(
                            MAISEventEnum.UPDATE_SUBSCRIPTION,
                            new MAISParserException(MAISEventEnum.UPDATE_SUBSCRIPTION, e)));
            return;
        }
        executeRequest(TAG_UPDATE_SUBSCRIPTION, details.request, details.headers, body,
                new UpdateSubscriptionRequest(details, mParent));
    }

    /**
     * Method to serialize a subscription account to a string.
     *
     * @param subscription Subscription account to serialize.
     * @return The string serialization of the subscription account, throws exception if it fails.
     * @throws Exception Serialization failure.
     */
    private String serializeSubscription(Subscription subscription) throws Exception {
        SubscriptionXmlWriter output = new SubscriptionXmlWriter();
        Persister serializer = new Persister();
        // Persister serializes through the Simple XML annotations on Subscription into the
        // writer's buffer.
        serializer.write(subscription, output);

        return output.output.toString();
    }

    /**
     * Method to start the 1st step in performing any selected task.
     */
    public void executeTask() {
        // Each case casts to the sender class matching its type; a sender whose type and class
        // disagree throws ClassCastException. Unknown types send nothing, so no callback arrives.
        switch (mSender.type) {
            case GET_EVENT_TYPES:
                sendGetEventTypesToServer((EventTypesSender) mSender);
                break;

            case GET_MESSAGES:
                sendGetMessagesToServer((MessagesSender) mSender);
                break;

            case SUBSCRIBE:
                sendSubscribeToServer((CreateSubscriptionSender) mSender);
                break;

            case UNSUBSCRIBE:
                sendUnsubscribeToServer((DeleteSubscriptionSender) mSender);
                break;

            case UPDATE_SUBSCRIPTION:
                sendUpdateSubscriptionToServer((UpdateSubscriptionSender) mSender);
                break;

            case GET_SUBSCRIPTION:
                sendGetSubscriptionToServer((SubscriptionSender) mSender);
                break;

            case GET_SUBSCRIPTIONS:
                sendGetSubscriptionsToServer((SubscriptionsSender) mSender);
                break;

            default:
                break;
        }
    }

    /**
     * Method to signify to the class that it needs to stop its processing and tell the caller.
     */
    public void stop() {
        Utils.logIfEnabled();
        if (null != mHttpSimTask) {
            // Only the demo simulator can be cancelled; for a real request this just logs.
            mHttpSimTask.cancel(true);
            mHttpSimTask = null;
        }
    }

    /**
     * Stands in for the network in demo mode by sending the request line, headers and body to the
     * local response parser.
     */
    public static class HTTPSimTask extends AsyncTask<Void, Void, Void> {
        /**
         * Data for the simulated server request.
         */
        private final HttpRequest mCall;
        private final Map<String, String> mHeaders;
        private final String mBody;
        private final ResponseHandler<String> mListener;

        /**
         * Method called from the execution of AsyncTask that performs the server query.
         *
         * @param params The parameters of the object being handled.
         * @return Always null.
         */
        @Override
        public Void doInBackground(Void... params) {
            try {
                // Create the request line for this call.
                String mPath = mCall.url.replace(Utils.getStringResource(R.string.base_url), "");
                String requestLine = mCall.method + " /" + mPath + " HTTP/1.1";

                // Pass it on to the response parser.
                Response response = Parser.getInstance().getResponse(requestLine, mHeaders, mBody);

                // Move the output into a simulated network response.
                byte[] body = (!TextUtils.isEmpty(response.getBody())) ? response.getBody().getBytes() : null;
                Map<String, String> headers = response.getHeaders();
                ArrayList<Header> netHeaders = new ArrayList<>(headers.size());
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    netHeaders.add(new Header(entry.getKey(), entry.getValue()));
                }
                NetworkResponse netResp = new NetworkResponse(response.getStatusCode(), body, false, System.currentTimeMillis(), netHeaders);

                // The listener is called on the background thread, not the main thread.
                mListener.onResponse((String) mListener.parseResponse(netResp));
            }
            catch (Exception e) {
                Utils.logDebugIfEnabled();
                // Any simulator failure, including one thrown by onResponse, is reported as a null
                // error.
                mListener.onError(null);
            }

            // AsyncTask requires some return value, even Void.
            return null;
        }

        /**
         * AsyncTask for running the server simulation.
         *
         * @param call The REST encoding.
         * @param listener The caller to send results to.
         */
        public HTTPSimTask(HttpRequest call, Map<String, String> headers, String body, ResponseHandler<String> listener) {
            mCall = call;
            mHeaders = headers;
            mBody = body;
            mListener = listener;
        }
    }
}

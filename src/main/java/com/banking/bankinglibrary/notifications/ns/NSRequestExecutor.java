/*
 * Carries out one destination request for a DestinationTask on background threads and reports the
 * outcome to the request's listener. Network calls go through send(), which runs either the local
 * HTTP simulator in demo mode or a RequestTask with XML content. In both cases the response goes
 * to a per-request callback built with the weakly held owner. Requests that need no server work,
 * and create, update or delete calls that fail before sending, run in a ResultProcessingTask
 * instead. That task does the local lookup or storage step, or wraps the failure, and calls the
 * listener's onEvent or onError. The three task fields keep whatever was started so
 * cancelRequest() can stop it.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.ConnectionFactory;
import com.banking.bankinglibrary.notifications.helper.SubscriptionXmlWriter;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import app.notifications.events.DestinationEvent;
import app.notifications.events.RemoveTrackingEvent;
import app.notifications.events.SyncTrackingEvent;

import app.network2.HttpRequest;
import com.banking.bankinglibrary.notifications.helper.RequestTask;
import request.ResponseHandler;

import listeners.CreateDestinationListener;
import listeners.DeleteDestinationListener;
import listeners.GetDestinationsListener;
import listeners.ResponseCallback;
import listeners.UpdateDestinationListener;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;

import notification.push.PushTokenStore;

import app.notifications.sender.ConvertGcmTrackingSender;
import app.notifications.sender.CreateDestinationSender;
import app.notifications.sender.DeleteDestinationSender;
import app.notifications.sender.DestinationRequest;
import app.notifications.sender.FindGcmDestinationSender;
import app.notifications.sender.GetDestinationsSender;
import app.notifications.sender.Sender;
import app.notifications.sender.RemoveTrackingSender;
import app.notifications.sender.TrackingSyncRequest;
import app.notifications.sender.UpdateDestinationSender;

import app.banking.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class NSRequestExecutor {
    /**
     * Weak so an executor left running does not keep a finished task alive; it is only handed on
     * to the response listeners.
     */
    public final WeakReference<DestinationTask> owner;
    public ResultProcessingTask processingTask;
    public HttpRequestTask requestTask;
    public RequestTask networkTask;
    
    public NSRequestExecutor(Sender request, DestinationTask owner) {
        super();
        // The request argument is not stored; each public method receives it again, and all three
        // task fields start empty.
        this.owner = new WeakReference<>(owner);
        processingTask = null;
        requestTask = null;
        networkTask = null;
    }
    
    /**
     * Cancels the three possible background tasks and clears them, so a second call does nothing.
     */
    void cancelRequest() {
        Utils.logIfEnabled();
        if (null != processingTask) {
            processingTask.cancel(true);
            processingTask = null;
        }
        
        if (null != requestTask) {
            requestTask.cancel(true);
            requestTask = null;
        }
        
        if (null != networkTask) {
            networkTask.cancel();
            networkTask = null;
        }
    }
    
    void create(CreateDestinationSender request) {
        try {
            // A one-entry DestinationList built from the request's fields is serialized to XML
            // with Simple XML's Persister, and that text becomes the request body.
            DestinationList destinationList = new DestinationList();
            Destination destination = new Destination(request.contactInfo, request.name,
                    request.deviceType, request.protocol, request.platform);
            destinationList.add(destination);
            SubscriptionXmlWriter buffer = new SubscriptionXmlWriter();
            Serializer serializer = new Persister();
            serializer.write(destinationList, buffer);
            send("NS_CREATE_DESTINATION", request.apiCall, request.headers, buffer.output.toString(),
                    new CreateDestinationListener(request, owner));
        } catch (Exception ex) {
            processingTask = new ResultProcessingTask(request);
            processingTask.error = ex;
            processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CREATE_DESTINATION);
        }
    }
    
    void get(GetDestinationsSender request) {
        // An empty payload means send() leaves the body unset.
        send("NS_GET_DESTINATIONS", request.apiCall, request.headers, "",
                new GetDestinationsListener(request, owner));
    }
    
    void find(DestinationRequest request) {
        // A local lookup only; no request reaches the server.
        processingTask = new ResultProcessingTask(request);
        processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_DESTINATION);
    }
    
    void update(UpdateDestinationSender request) {
        try {
            DestinationList destinationList = new DestinationList();
            destinationList.add(request.destination);
            SubscriptionXmlWriter buffer = new SubscriptionXmlWriter();
            Serializer serializer = new Persister();
            serializer.write(destinationList, buffer);
            send("NS_UPDATE_DESTIATION", request.apiCall, request.headers, buffer.output.toString(),
                    new UpdateDestinationListener(request, owner));
        } catch (Exception e) {
            // As in create(), any failure while serializing or sending is turned into an
            // UPDATE_DESTINATION parse error on a pool thread.
            processingTask = new ResultProcessingTask(request);
            processingTask.error = e;
            processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.UPDATE_DESTINATION);
        }
    }
    
    void delete(DeleteDestinationSender request) {
        try {
            // Sent with an empty body, so no body is set on the network task.
            send("NS_DELETE_DESTINATION", request.apiCall, request.headers,
                    "",
                    new DeleteDestinationListener(request, owner));
        } catch (Exception e) {
            processingTask = new ResultProcessingTask(request);
            processingTask.error = e;
            processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.DELETE_DESTINATION);
        }
    }
    
    void sync(TrackingSyncRequest request) {
        // Stores tracking state locally in the background; no network call is made.
        processingTask = new ResultProcessingTask(request);
        processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.SYNC_TRACKING);
    }
    
    void findOrCreate(FindGcmDestinationSender request) {
        processingTask = new ResultProcessingTask(request);
        processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_GCM_DESTINATION);
    }
    
    void convert(ConvertGcmTrackingSender request) {
        processingTask = new ResultProcessingTask(request);
        processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CONVERT_GCM_TRACKING);
    }
    
    void remove(RemoveTrackingSender request) {
        processingTask = new ResultProcessingTask(request);
        processingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.REMOVE_TRACKING);
    }
    
    /**
     * In demo mode the call is answered by the local simulator instead of the network. The
     * simulator's requestTask or the network's networkTask is kept so that it can be cancelled.
     */
    public final void send(String keyJson, HttpRequest jsonRequest, Map<String, String> headers,
            String payLoad, ResponseCallback responseCallback)  {
        // Checked before the context, so demo mode works even without an application context.
        if (Utils.demoModeEnabled) {
            // Simulate the NS Rest API calls
            requestTask = new HttpRequestTask(jsonRequest, headers, payLoad, responseCallback);
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        
        Context context = Utils.appContext;
        if (null != context) {
            // Each call builds its own RequestTask and stores it before execute(), so
            // cancelRequest() can reach it while it runs.
            RequestTask task = new RequestTask(jsonRequest, ConnectionFactory.create(context));
            networkTask = task;
            task.method = keyJson;
            task.headers = headers;
            // Fixed settings for every call: XML content type, no retries, a 30000 ms (30 s)
            // timeout and no caching.
            task.contentType = "application/xml; charset=UTF-8";
            task.retryCount = 0;
            task.timeoutMillis = 30000;
            task.cacheEnabled = false;
            // A null or empty payload leaves the body unset, as for get and delete.
            if (!TextUtils.isEmpty(payLoad)) {
                task.body = payLoad;
            }
            task.execute(responseCallback);
        } else {
            Utils.logIfEnabled();
            // Without a context, the callback's onError runs at once on the calling thread, with
            // no error object.
            responseCallback.onError(null);
        }
    }
    
    /**
     * Answers a request from the local simulator and feeds the result to the callback as a Volley
     * NetworkResponse, so the callback parses it the same way as a real network reply.
     */
    public static final class HttpRequestTask extends AsyncTask<Void, Void, Void> {
        public final HttpRequest requestSpec;
        public final String body;
        public final Map<String, String> headers;
        public final ResponseHandler<String> callback;
        
        public HttpRequestTask(HttpRequest httpRequest, Map<String, String> headers, String body,
                ResponseCallback responseListener) {
            super();
            requestSpec = httpRequest;
            this.headers = headers;
            this.body = body;
            callback = responseListener;
        }
        
        @Override
        public final Void doInBackground(Void... objects) {
            ResponseHandler<String> responseCallback = callback;
            HttpRequest requestSpec = this.requestSpec;
            try {
                String baseUrl = Utils.getStringResource(R.string.base_url);
                // Removes the configured base URL to get the path. For example, a GET to the base
                // URL followed by x/y gives the request line GET /x/y HTTP/1.1.
                String path = requestSpec.url.replace(baseUrl, "");
                String command = requestSpec.method + " /" + path + " HTTP/1.1";
                Response result = Parser.getInstance().getResponse(command, headers, body);
                // An empty body is passed on as null bytes; getBytes() encodes with the platform
                // default charset.
                byte[] responseBody = TextUtils.isEmpty(result.getBody()) ? null : result.getBody().getBytes();
                Map<String, String> responseHeaders = result.getHeaders();
                List<Header> respHeaders = new ArrayList<>(responseHeaders.size());
                for (Map.Entry<String, String> next : responseHeaders.entrySet()) {
                    respHeaders.add(new Header(next.getKey(), next.getValue()));
                }
                // false fills the notModified argument, and System.currentTimeMillis() fills the
                // network-time argument.
                NetworkResponse response = new NetworkResponse(result.getStatusCode(), responseBody,
                        false, System.currentTimeMillis(), respHeaders);
                responseCallback.parseResponse(response);
            } catch (Exception e) {
                Utils.logDebugIfEnabled();
                // Any simulator or parsing failure reaches the callback as onError with no error
                // object.
                responseCallback.onError(null);
            }
            return null;
        }
    }
    
    /**
     * Does a request's local work on the thread pool and calls the listener from that pool thread.
     * The event type passed to executeOnExecutor selects the branch, and error holds the exception
     * for the create, update and delete failure branches.
     */
    public static final class ResultProcessingTask extends AsyncTask<NSEventEnum, Void, Void> {
        public final Sender request;
        public Exception error;
        
        public ResultProcessingTask(Sender request) {
            super();
            this.request = request;
        }
        
        @Override
        public final Void doInBackground(NSEventEnum... params) {
            Sender request = this.request;
            // Only the first parameter is read; every call in this class passes exactly one.
            switch (params[0]) {
                case CREATE_DESTINATION:
                    // Each of the three failure branches wraps error in an NSParserException
                    // tagged with its operation and reports it as a parse error event.
                    request.listener.onError(new NSParseErrorEvent(NSEventEnum.CREATE_DESTINATION,
                            new NSParserException(NSEventEnum.CREATE_DESTINATION, error)));
                    break;
                case UPDATE_DESTINATION:
                    request.listener.onError(new NSParseErrorEvent(NSEventEnum.UPDATE_DESTINATION,
                            new NSParserException(NSEventEnum.UPDATE_DESTINATION, error)));
                    break;
                case DELETE_DESTINATION:
                    request.listener.onError(new NSParseErrorEvent(NSEventEnum.DELETE_DESTINATION,
                            new NSParserException(NSEventEnum.DELETE_DESTINATION, error)));
                    break;
                case FIND_DESTINATION:
                    DestinationRequest destReq = (DestinationRequest) request;
                    try {
                        // Looks the destination up by name and device type through the coordinator
                        // singleton; an NSProcessException becomes an error event that does not
                        // carry the exception.
                        Destination destination = NSCoordinator.getInstance().findDestination(
                                destReq.name, destReq.deviceType);
                        destReq.listener.onEvent(new DestinationEvent(NSEventEnum.FIND_DESTINATION, destination));
                    } catch (NSProcessException ex) {
                        destReq.listener.onError(new NSErrorEvent(NSEventEnum.FIND_DESTINATION));
                    }
                    break;
                case SYNC_TRACKING: {
                    TrackingSyncRequest syncRequest = (TrackingSyncRequest) request;
                    // The boolean result of saveFcmDestination decides between a SyncTrackingEvent
                    // and an error tagged SYNC_TRACKING.
                    boolean success = PushTokenStore.saveFcmDestination(syncRequest.trackingId,
                            syncRequest.enabled, syncRequest.timestamp);
                    if (success) {
                        syncRequest.listener.onEvent(new SyncTrackingEvent());
                    } else {
                        syncRequest.listener.onError(new NSErrorEvent(NSEventEnum.SYNC_TRACKING));
                    }
                }
                break;
                case REMOVE_TRACKING: {
                    RemoveTrackingSender removeRequest = (RemoveTrackingSender) request;
                    // Clears the stored FCM state; its result picks a RemoveTrackingEvent or a
                    // REMOVE_TRACKING error.
                    boolean success = PushTokenStore.clearFcmState();
                    if (success) {
                        removeRequest.listener.onEvent(new RemoveTrackingEvent());
                    } else {
                        removeRequest.listener.onError(new NSErrorEvent(NSEventEnum.REMOVE_TRACKING));
                    }
                }
                break;
                case FIND_GCM_DESTINATION: {
                    FindGcmDestinationSender finRequest = (FindGcmDestinationSender) request;
                    try {
                        // Looks up, or creates, the destination for the request's token; the
                        // result is sent as a FIND_GCM_DESTINATION event.
                        Destination destination = NSCoordinator.getInstance().findOrCreateDestination(
                                finRequest.token);
                        finRequest.listener.onEvent(new DestinationEvent(NSEventEnum.FIND_GCM_DESTINATION,
                                destination));
                    } catch (NSProcessException ex) {
                        // The error is tagged FIND_GCM_DESTINATION, as the success event is.
                        finRequest.listener.onError(new NSErrorEvent(NSEventEnum.FIND_GCM_DESTINATION));
                    }
                }
                break;
                case CONVERT_GCM_TRACKING: {
                    ConvertGcmTrackingSender cRequest = (ConvertGcmTrackingSender) request;
                    // The tracking id is used as the tracking hash here.
                    String hash = cRequest.trackingId;
                    PreferenceStore preferences = PushTokenStore.getPreferences();
                    if (null != preferences) {
                        // The old alert id preference is removed first when the store exists; a
                        // null store skips this step, but the save below still runs.
                        preferences.remove("KEY_USER_ALERT_ID");
                        Utils.logIfEnabled();
                    }
                    // Saved with enabled set to false; both outcomes are reported with
                    // SYNC_TRACKING types rather than CONVERT_GCM_TRACKING.
                    boolean success = PushTokenStore.saveFcmDestination(hash, false, cRequest.timestamp);
                    if (success) {
                        cRequest.listener.onEvent(new SyncTrackingEvent());
                    } else {
                        cRequest.listener.onError(new NSErrorEvent(NSEventEnum.SYNC_TRACKING));
                    }
                }
                break;
                // Any other event type returns without calling a listener.
                default:
            }
            return null;
        }
    }
}

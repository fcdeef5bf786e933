/*
 * Abstract base for downloads that send an XML request through a shared Volley queue and report
 * the outcome to subclass hooks. A DownloadTask builds the request on a background thread, adds a
 * user agent header and sends it with no retries and no caching; its responseListener checks that
 * the response echoes the request's tracking header, then hands a successful body to the response
 * handler and to the subclass's parseResponse. pendingTasks maps URLs to running tasks so they can
 * be cancelled, and recentCache keeps up to 40 containers, pushing older ones into the static
 * softCache. onDownloadSuccess, onDownloadFailed and onDownloadFinished are the results subclasses
 * receive.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRImageContainer;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.PRImageRequest;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.OrderedHashMap;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.network.HttpMethod;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import api.responses.BaseResponseHandler;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.network2.HttpRequest;
import app.network2.RequestTask;
import app.network2.ResponseListener;
import app.http.HttpResponse;
import app.session.SessionManager;
import listeners.ErrorListener;

public abstract class BaseDownloader {
    /**
     * Shared by every downloader; soft references may be cleared by the garbage collector under
     * memory pressure, so a lookup can find an empty reference.
     */
    public static final ConcurrentHashMap<String, SoftReference<BaseDataContainer>> softCache = new ConcurrentHashMap<>(
            20);
    /**
     * onResponse and onError report only while this is non-null; otherwise the outcome is dropped.
     */
    public ErrorListener callback;
    /**
     * One queue per process, created by the first downloader and reused by later ones.
     */
    public static RequestQueue requestQueue;

    /**
     * Synchronized map; code that iterates it, as cancelAll does, still locks the map itself as
     * Collections.synchronizedMap requires.
     */
    public final Map<String, AsyncTask<String, Void, BaseDataContainer>> pendingTasks = (Map<String, AsyncTask<String, Void, BaseDataContainer>>) Collections
            .synchronizedMap(new OrderedHashMap() {

                private static final long serialVersionUID = 8277011695106392596L;

                // Cancels the task stored under the URL, interrupting it if running, before
                // dropping the entry.
                @Override
                public final void removeKey(final Object key) {
                    final String url = (String) key;
                    ((AsyncTask) this.get(url)).cancel(true);
                    this.remove(url);
                }
            });

    /**
     * Access-ordered map, so each get moves an entry to the end and the eldest entry is the least
     * recently used.
     */
    public final Map<String, BaseDataContainer> recentCache = new LinkedHashMap<String, BaseDataContainer>(20,
            0.75f, true) {

        private static final long serialVersionUID = -7190622541619388252L;

        // Moves entries beyond 40 into the soft reference cache
        @Override
        public final boolean removeEldestEntry(final java.util.Map.Entry<String, BaseDataContainer> eldest) {
            // Checked after each put; when a 41st entry arrives, the least recently used one moves
            // to softCache instead of being lost.
            final boolean shouldRemove = this.size() > 40;
            if (shouldRemove) {
                softCache.put(eldest.getKey(), new SoftReference<BaseDataContainer>(eldest.getValue()));
            }
            return shouldRemove;
        }

    };

    /**
     * Called by the listener only after the handler has consumed a successful non-empty body.
     */
    public abstract PRImageContainer parseResponse(String passedUrl, BaseResponseHandler baseResponse);

    public BaseDownloader()

    {
        // Registers this downloader in the session's list of downloaders.
        ArrayList downloaders = SessionManager.getInstance().downloaders;
        // Skipped when the session list is null.
        if (downloaders != null && !downloaders.contains(this)) {
            downloaders.add(this);
        }

        final Context c = Utils.appContext;
        if (null == requestQueue) {
            requestQueue = Volley.newRequestQueue(c);
        }
        // Volley's RequestQueue.start stops any running dispatchers before starting new ones, so
        // each new downloader restarts the shared queue.
        requestQueue.start();
    }

    public abstract void onDownloadSuccess(String passedUrl);

    public abstract void onDownloadFailed();

    public abstract void onDownloadFinished();

    /**
     * Cancels all the pending tasks and does not clear the caches.
     */
    public final synchronized void cancelAll() {
        // Holding the map's own lock keeps the listener callbacks from removing entries during
        // this loop.
        synchronized (pendingTasks) {
            for (final String key : pendingTasks.keySet()) {
                Utils.logIfEnabled();
                pendingTasks.get(key).cancel(true);
            }
            pendingTasks.clear();
        }
    }

    /**
     * Clears both caches.
     */
    public final void clearCaches() {
        recentCache.clear();
        softCache.clear();
    }

    public final class DownloadTask extends AsyncTask<String, Void, BaseDataContainer> {

        public final String url;
        public final BaseRequestCreator requestCreator;
        public Map<String, String> requestHeaders;

        public DownloadTask(final PRImageRequest requestCreator, final String url) {
            this.url = url;
            this.requestCreator = requestCreator;
        }

        /**
         * Reads the XML error body into an ErrorDataContainer with Simple XML and stores the HTTP
         * status; when the container has an error code that does not appear in the system-error
         * message resource and its type is not USER_ERROR, the message is replaced by the generic
         * backend-error text. A parse failure throws to the caller.
         */
        public ErrorDataContainer parseErrorResponse(DownloadTask downloadTask, HttpResponse response)
                throws Exception {
            ErrorDataContainer error;
            Serializer serializer = new Persister();
            // A missing body becomes an empty string before parsing.
            String dataString = response.body != null ? new String(response.body) : "";

            error = serializer.read(ErrorDataContainer.class, dataString);
            if (error != null) {
                error.setHttpStatusCode(response.statusCode);
                if (error.getErrorCode() != null) {
                    String errorCode = error.getErrorCode();
                    String systemErrorMsgServer = Utils.getStringResource(R.string.system_error_with_server_msg);
                    if (!systemErrorMsgServer.contains(errorCode) && !error.getErrorType().equalsIgnoreCase("USER_ERROR")) {
                        error.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_BackendServerError));
                    }
                }
            }
            return error;
        }


        public final ResponseListener responseListener = new ResponseListener() {

            @Override
            public final void onResponse(Object result) {
                // The result is the string from parseResponse; null, as returned for an ignored or
                // failed response, counts as empty for TextUtils.isEmpty and reports
                // onDownloadFailed.
                String response = (String) result;
                // A cancelled task, or a downloader without a callback, neither leaves
                // pendingTasks nor reports.
                if (!DownloadTask.this.isCancelled() && null != BaseDownloader.this.callback) {
                    synchronized (pendingTasks) {
                        BaseDownloader.this.pendingTasks.remove(url);
                    }
                    if (!TextUtils.isEmpty(response)) {
                        BaseDownloader.this.onDownloadSuccess(url);
                    } else {
                        BaseDownloader.this.onDownloadFailed();
                    }
                }
            }

            @Override
            public final Object parseResponse(NetworkResponse response) {
                ErrorDataContainer error = new ErrorDataContainer();
                String responseData = null;
                if (!DownloadTask.this.isCancelled()) {
                    String requestTid = requestHeaders.get(Utils.getStringResource(R.string.intuit_tid));
                    String responseTid = response.headers.get(Utils.getStringResource(R.string.intuit_tid));
                    // Both tracking values must be non-empty and equal; otherwise the response is
                    // skipped and null is returned.
                    boolean sameRequest = !TextUtils.isEmpty(requestTid) && !TextUtils.isEmpty(responseTid) && requestTid.equals(responseTid) ? true : false;
                    if (sameRequest) {
                        BaseRequestCreator requestCreator = DownloadTask.this.requestCreator;
                        BaseResponseHandler baseResponse = requestCreator.getResponseHandler(null);
                        byte[] responseData1 = response.data;
                        // An empty body array becomes null so the success path treats it as no
                        // data.
                        responseData1 = responseData1 != null && responseData1.length > 0 ? responseData1 : null;
                        int responseStatusCode = response.statusCode;
                        HttpResponse httpResponse = new HttpResponse(requestCreator.getMethodType(), responseStatusCode, null,
                                response.headers, responseData1);
                        try {
                            Utils.logIfEnabled();
                            // Only 200, 201 and 204 count as success; a 204 normally has no body
                            // and so takes the no-data branch.
                            boolean statusSuccess = HttpURLConnection.HTTP_OK == responseStatusCode || HttpURLConnection.HTTP_CREATED == responseStatusCode || HttpURLConnection.HTTP_NO_CONTENT == responseStatusCode;
                            if (statusSuccess) {
                                if (responseData1 != null) {
                                    baseResponse.handle(httpResponse);
                                    BaseDownloader.this.parseResponse(url, baseResponse);
                                    // The returned value is NetworkResponse.toString(), not the
                                    // body; onResponse only tests it for emptiness.
                                    responseData = response.toString();
                                } else {
                                    error.setErrorMessage(Utils.getStringResource(R.string.Unable_to_download));
                                    BaseDownloader.this.onDownloadFinished();
                                }
                            } else {
                                // Other statuses parse the XML error body, then finish the
                                // download.
                                parseErrorResponse(DownloadTask.this, httpResponse);
                                BaseDownloader.this.onDownloadFinished();
                            }
                        } catch (Exception ex) {
                            error.setErrorMessage(Utils.getStringResource(R.string.Unable_to_download));
                            // Any exception from the handler, parseResponse or error parsing ends
                            // here with responseData still null.
                            BaseDownloader.this.onDownloadFinished();
                        }
                    }
                }
                return responseData;
            }

            @Override
            public final void onError(VolleyError error) {
                ErrorDataContainer errorDataContainer = new ErrorDataContainer();
                errorDataContainer.setErrorMessage(Utils.getStringResource(R.string.Network_Error));

                if (!DownloadTask.this.isCancelled() && null != BaseDownloader.this.callback) {
                    synchronized (pendingTasks) {
                        BaseDownloader.this.pendingTasks.remove(url);
                    }
                    // onDownloadFinished runs before onDownloadFailed, under the same guard as
                    // onResponse.
                    BaseDownloader.this.onDownloadFinished();
                    BaseDownloader.this.onDownloadFailed();
                }
            }

        };

        @Override
        public final BaseDataContainer doInBackground(final String... params) {
            ErrorDataContainer e = new ErrorDataContainer();

            try {

                // Starts as GET; the switch overrides it for codes 1 to 4 and keeps GET for any
                // other value.
                HttpRequest request = new HttpRequest(requestCreator.getURL(), HttpMethod.GET);

                // 1 = POST, 2 = GET, 3 = DELETE, 4 = PUT
                switch (requestCreator.getMethodType()) {
                    case 1:
                        request.method = HttpMethod.POST;
                        break;
                    case 2:
                        request.method = HttpMethod.GET;
                        break;
                    case 3:
                        request.method = HttpMethod.DELETE;
                        break;
                    case 4:
                        request.method = HttpMethod.PUT;
                        break;
                }
                // The creator's header map is changed in place and kept in requestHeaders so
                // parseResponse can later compare the tracking header.
                requestHeaders = requestCreator.getRequestHeaders();
                requestHeaders.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
                RequestTask requestTask = new RequestTask(request, requestQueue);
                requestTask.tag = BaseDownloader.class.getSimpleName();
                // 30 second timeout, no retries and no cache, so each download reaches the network
                // once.
                requestTask.timeoutMs = 30000;
                requestTask.body = requestCreator.getRequestBody();
                requestTask.contentType = "application/xml; charset=UTF-8";
                requestTask.headers = requestHeaders;
                requestTask.maxRetries = 0;
                requestTask.shouldCache = false;
                requestTask.send(responseListener);
            } catch (UnknownHostException ex) {
                e.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_NetworkError));
                BaseDownloader.this.onDownloadFinished();
            } catch (Exception ex) {
                e.setErrorMessage(Utils.getStringResource(R.string.Network_Error));
                BaseDownloader.this.onDownloadFinished();
            }
            // The task result is always null; outcomes arrive only through responseListener.
            return null;
        }
    }

}

/*
 * Submits one payee as an XML POST and reports the outcome as a Result posted on the caller's
 * EventBus. SubmitPayeeTask serializes the PayeeTag off the main thread and sends it through
 * RequestTask with the shared listener. That listener first decodes the raw body in parseResponse,
 * then onResponse parses it into a PayeeResponse, while onError maps failed responses. Success,
 * parse failure, server error, cross-talk and network error all go through publish, so callers
 * learn the outcome only through the bus. The headers map is both sent with the request and used
 * to check the response's transaction id.
 */
package app.payee.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.notifications.helper.ClientHolder;
import androidx.fragment.app.FragmentActivity;

import results.AddPayeeResult;
import results.CrossTalkErrorResult;
import results.ErrorResult;
import results.NetworkErrorResult;
import results.Result;
import results.ServerErrorResult;

import app.network2.HttpRequest;
import app.network2.RequestTask;
import app.network2.ResponseListener;

import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponse;
import com.di.mobilesdk.bp.addpayee.dataobjs.Endpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import org.greenrobot.eventbus.EventBus;

import com.android.volley.NetworkResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public final class AddPayeeRequest {
    /**
     * Receives every Result this request produces; no result is returned to callers directly.
     */
    public final EventBus callback;
    public final Context context;
    /**
     * Sent unchanged with the POST and expected to hold the transaction-id entry that
     * parseResponse compares with the response header.
     */
    public final Map<String, String> headers;
    /**
     * Endpoint override; null until a caller sets it, in which case SubmitPayeeTask falls back to
     * Endpoint.ADD_PAYEE.
     */
    public Endpoint payeeData;
    /**
     * Shared by every submission from this instance: RequestTask calls parseResponse on the raw
     * response and then onResponse with its return value, or onError when the request fails.
     */
    public final ResponseListener listener = new ResponseListener() {
        @Override
        public final void onResponse(final Object o) {
            final String s = (String) o;
            // An empty body means parsing below rejected the response, either a transaction id
            // mismatch or a read failure, which was already reported there.
            if (!TextUtils.isEmpty(s)) {
                try {
                    final Serializer serializer = new Persister();
                    final PayeeResponse addPayeeResponse;
                    try {
                        // Persister maps the body onto PayeeResponse; any exception is wrapped as
                        // ParserException so the single catch below reports it.
                        addPayeeResponse = serializer.read(PayeeResponse.class, s);
                    }
                    catch (IOException ex) {
                        throw new ParserException(ex);
                    }
                    catch (Exception ex2) {
                        throw new ParserException(ex2);
                    }
                    // On success only the payee taken from the parsed response is passed on.
                    publish(AddPayeeRequest.this, new AddPayeeResult(addPayeeResponse.getPayee()));
                }
                catch (ParserException ex3) {
                    publish(AddPayeeRequest.this, new ErrorResult(ErrorType.ADD_PAYEE_RESPONSE, ex3));
                }
            }
        }

        // Runs before onResponse and turns the raw bytes into the body string; any failure is
        // reported here and yields the empty string that onResponse ignores.
        @Override
        public final Object parseResponse(final NetworkResponse response) {
            final Map<String, String> responseHeaders = response.headers;
            final String empty = "";
            try {
                // A response carrying another transaction id belongs to a different request
                final String responseTid = responseHeaders.get("intuit_tid");
                if (!AddPayeeRequest.this.headers.get("intuit_tid").equals(responseTid)) {
                    throw new CrossTalkException();
                }
                final String encoding = responseHeaders.get("Content-Encoding");
                // The match is case-insensitive and by substring, so values such as "GZIP" or
                // "x-gzip" also select decompression.
                final boolean gzip = encoding != null && encoding.toLowerCase().contains("gzip");
                final byte[] data = response.data;
                GZIPInputStream gzipInputStream;
                InputStreamReader in;
                if (gzip) {
                    gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
                    in = new InputStreamReader(gzipInputStream);
                }
                else {
                    in = new InputStreamReader(new ByteArrayInputStream(data));
                    gzipInputStream = null;
                }
                final BufferedReader bufferedReader = new BufferedReader(in);
                String body = "";
                // readLine strips line breaks and the lines are joined directly, so
                // "<a>\n<b/>\n</a>" becomes "<a><b/></a>".
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body = body + line;
                }
                in.close();
                bufferedReader.close();
                if (gzip) {
                    gzipInputStream.close();
                }
                return body;
            }
            catch (IOException | CrossTalkException ex) {
                // The failure is published here, and the empty return makes onResponse skip the
                // body, so only one result is posted for it.
                publish(AddPayeeRequest.this, new ErrorResult(ErrorType.ADD_PAYEE_RESPONSE, new ParserException(ex)));
                return empty;
            }
        }

        @Override
        public final void onError(final VolleyError volleyError) {
            try {
                final NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    final int statusCode = networkResponse.statusCode;
                    // Only 400 and 500 responses are read as an XML ErrorTag body; other statuses,
                    // and errors with no response at all, fall through to the cross-talk or
                    // network branch.
                    if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR || statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        final Context context = AddPayeeRequest.this.context;
                        // Decoded with the platform default charset.
                        final String s = new String(networkResponse.data);
                        final Serializer serializer = new Persister();
                        final ErrorTag errorTag;
                        try {
                            errorTag = serializer.read(ErrorTag.class, s);
                        }
                        catch (IOException ex) {
                            throw new ParserException(ex);
                        }
                        catch (Exception ex2) {
                            throw new ParserException(ex2);
                        }
                        publish(AddPayeeRequest.this, new ServerErrorResult(errorTag));
                        return;
                    }
                }
                // A CrossTalkException cause gets its own CrossTalkErrorResult; any other failure
                // becomes a NetworkErrorResult.
                final boolean crossTalk = volleyError.getCause() instanceof CrossTalkException;
                final ErrorType add_PAYEE_RESPONSE = ErrorType.ADD_PAYEE_RESPONSE;
                if (crossTalk) {
                    publish(AddPayeeRequest.this, new CrossTalkErrorResult(add_PAYEE_RESPONSE, volleyError));
                    return;
                }
                publish(AddPayeeRequest.this, new NetworkErrorResult(add_PAYEE_RESPONSE, volleyError));
            }
            catch (ParserException ex3) {
                // An unreadable error body is reported as ADD_PAYEE_ERROR, while a successful
                // response that fails to parse is reported as ADD_PAYEE_RESPONSE.
                publish(AddPayeeRequest.this, new ErrorResult(ErrorType.ADD_PAYEE_ERROR, ex3));
            }
        }
    };

    /**
     * The activity serves as the Context for obtaining the HTTP client. The headers map is kept by
     * reference, so later changes made by the caller reach every subsequent submission.
     */
    public AddPayeeRequest(final FragmentActivity context, final EventBus callback, final HashMap<String, String> headers) {
        this.callback = callback;
        this.context = context;
        this.headers = headers;
        this.payeeData = null;
    }

    /**
     * Posts on this request's bus; used by both the listener and the task.
     */
    public static void publish(final AddPayeeRequest addPayeeRequest, final Result result) {
        addPayeeRequest.callback.post(result);
    }

    /**
     * Its doInBackground always returns null and there is no onPostExecute, so the outcome arrives
     * only through the listener or an error published from the background thread.
     */
    public final class SubmitPayeeTask extends AsyncTask
    {
        public final PayeeTag payee;

        public SubmitPayeeTask(final PayeeTag payee) {
            this.payee = payee;
        }

        @Override
        public final Object doInBackground(final Object[] array) {
            final AddPayeeRequest payeeRequest = AddPayeeRequest.this;
            try {
                final PayeeTag payee = this.payee;
                final String body;
                try {
                    // Writes the given prolog ahead of the serialized payee; the bytes are then
                    // decoded as UTF-8 to match the content type set below.
                    final Serializer serializer = new Persister(new Format("<?xml version='1.0' encoding= 'UTF-8' standalone='yes' ?>"));
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    serializer.write(payee, stream);
                    body = stream.toString("utf-8");
                }
                catch (Exception ex2) {
                    throw new ParserException(ex2);
                }
                final Endpoint f = payeeRequest.payeeData;
                final Endpoint endpoint = f == null ? Endpoint.ADD_PAYEE : f;
                // Built as GET and switched to POST on the next line, so the request goes out as
                // POST.
                final HttpRequest httpRequest = new HttpRequest(endpoint.url, HttpMethod.GET);
                httpRequest.method = HttpMethod.POST;
                final RequestTask requestTask = new RequestTask(httpRequest, ClientHolder.getClient(payeeRequest.context));
                requestTask.tag = "PAYEE_OPERATIONS";
                requestTask.contentType = "application/xml; charset=UTF-8";
                requestTask.body = body;
                requestTask.headers = payeeRequest.headers;
                // A 10-second timeout with no retries, so a single failed attempt goes straight to
                // onError.
                requestTask.timeoutMs = 10000;
                requestTask.maxRetries = 0;
                requestTask.send(payeeRequest.listener);
                return null;
            }
            catch (ParserException ex) {
                // When serialization fails the error is published and no request is sent.
                publish(payeeRequest, new ErrorResult(ErrorType.ADD_PAYEE_RESPONSE, ex));
            }
            return null;
        }
    }
}

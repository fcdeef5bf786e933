package app.http;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * One answered request as handed to the response handlers and parsers: the request type it
 * answers, the HTTP status, the content type, the response headers and the raw body (null when the
 * body is empty).
 * <p>
 * Handlers read some values under a second name: resultCode is the request code, statusCode the
 * HTTP status and content the body.
 */
public class HttpResponse {

    /** The request type (BaseRequestCreator.REQUEST_*) this response answers. */
    public final int requestCode;
    public final int resultCode;

    public final int httpStatusCode;
    public final int statusCode;

    public final String contentType;
    public final Map<String, String> headers;

    public final byte[] body;
    public final byte[] content;

    public HttpResponse(int requestCode, int httpStatusCode, String contentType,
                        Map<String, String> headers, byte[] body) {
        this.requestCode = requestCode;
        this.resultCode = requestCode;
        this.httpStatusCode = httpStatusCode;
        this.statusCode = httpStatusCode;
        this.contentType = contentType;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.body = body;
        this.content = body;
    }

    /**
     * 200, 201, 202 and 204 are success, as in BaseResponseHandler.isSuccessStatus.
     */
    public boolean isSuccessStatus() {
        return httpStatusCode == HttpURLConnection.HTTP_OK
            || httpStatusCode == HttpURLConnection.HTTP_CREATED
            || httpStatusCode == HttpURLConnection.HTTP_ACCEPTED
            || httpStatusCode == HttpURLConnection.HTTP_NO_CONTENT;
    }
}

package api.responses;

import app.http.HttpResponse;
import app.session.SessionManager;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import java.net.HttpURLConnection;

/**
 * Top-level base class for response handlers.
 */
public abstract class BaseResponseHandler {
    /**
     * Compares successful status codes against the given response.
     *
     * @param response non-null.
     * @return true - the response was a success.
     */
    public static boolean isSuccessStatus(HttpResponse response) {
        // Only 200, 201, 202 and 204 count as success; any other code, 3xx included, takes the
        // error path.
        return HttpURLConnection.HTTP_OK == response.httpStatusCode ||
            HttpURLConnection.HTTP_CREATED == response.httpStatusCode ||
            HttpURLConnection.HTTP_NO_CONTENT == response.httpStatusCode ||
            HttpURLConnection.HTTP_ACCEPTED == response.httpStatusCode;
    }

    /**
     * Set from the result code at the start of handle and used as the key for error containers.
     */
    public int statusCode;

    /**
     * Parses the error response into an error container.
     *
     * @param response non-null
     * @return An error data container or null.
     * @throws Exception The response could not be parsed.
     */
    public abstract ErrorDataContainer parseError(HttpResponse response)
        throws Exception;

    /**
     * Parses the response body into a typed data container.
     * <p/>
     * Returns null unless overridden.
     *
     * @param response non-null response with a success status code and a body.
     * @return A data container, if applicable.
     * @throws Exception The response is not the expected type.
     */
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        return null;
    }

    /**
     * Parses the response based on status code.
     * <p/>
     * A parsed error container or data container is stored in the session.
     *
     * @param response non-null HTTP response
     * @return 2002 success, 2008 failure
     * @throws Exception An error occured while parsing the response.
     */
    public int handle(HttpResponse response) throws Exception {
        // The result code, not the HTTP status, becomes the key under which the error is stored.
        this.statusCode = response.resultCode;
        BaseDataContainer dataContainer = null;

        // An exception thrown by parseError propagates, and no return code is produced.
        if (!isSuccessStatus(response)) {
            dataContainer = this.parseError(response);
            // parseError may return null
            if (dataContainer != null) {
                SessionManager.getInstance().putErrorContainer(this.statusCode, (ErrorDataContainer) dataContainer);
            }
            // A failure returns 2008 even when nothing was stored.
            return 2008;
        }

        // a success response without a body is not parsed
        if (response.body != null) {
            // Subclasses may return null to keep the result out of the session.
            dataContainer = parseContent(response);
            if (dataContainer != null) {
                SessionManager.getInstance().putDataContainer(dataContainer);
            }
        }

        return 2002;
    }
}

package api.responses;

import app.http.HttpResponse;

/**
 * Always reports success.
 * <p/>
 * For a failure status the error body is parsed but not stored; a success body is not parsed.
 */
public final class NonSuccessIgnoredResponseHandler extends XmlResponseHandler {
    @Override
    public int handle(HttpResponse response) throws Exception {
        if (!BaseResponseHandler.isSuccessStatus(response)) {
            // The parsed error is discarded, but an exception from parsing still reaches the
            // caller.
            parseError(response);
        }

        return 2002;
    }
}

package api.responses;

import app.http.HttpResponse;

/**
 * Handler that never reports content; every response yields 2005.
 */
public final class FallbackStatusHandler extends ContainerResponseHandler {

	@Override	
	public final int handle(final HttpResponse response) throws Exception {
		// A non-success response is parsed for its error only; any parse failure is ignored.
		try {
            if (!BaseResponseHandler.isSuccessStatus(response)) {
                parseError(response);
            }
        } 
        catch (final Exception ex) { }
        // Returned even when the error could not be parsed or the status was a success.
        return 2005;
	}

}

package api.responses;

import app.http.HttpResponse;

/**
 * Reports success for any success status code without parsing the body; other responses are
 * handled by {@link XmlResponseHandler}.
 * <p/>
 * Note that the success case does not populate a data container.
 */
public final class OkStatusResponseHandler extends XmlResponseHandler {
    /**
     * Returns 2002 for any success status without reading the body; other statuses go through the
     * inherited handling.
     */
    @Override
    public int handle(HttpResponse response) throws Exception {
        int result = BaseResponseHandler.isSuccessStatus(response) ? 2002 : super.handle(response);
        return result;
    }
}

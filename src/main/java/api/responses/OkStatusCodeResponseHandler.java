package api.responses;

import app.http.HttpResponse;

/**
 * Reports success for any success status code without parsing the body; other responses are
 * handled by {@link XmlResponseHandler}.
 * <p/>
 * Note that the success case does not populate a data container.
 */
public final class OkStatusCodeResponseHandler extends XmlResponseHandler {
    /**
     * Returns 2002 on success without parsing or storing a body; failures use the inherited error
     * path.
     */
    @Override
    public int handle(HttpResponse response) throws Exception {
        int result = BaseResponseHandler.isSuccessStatus(response) ? 2002 : super.handle(response);
        return result;
    }
}

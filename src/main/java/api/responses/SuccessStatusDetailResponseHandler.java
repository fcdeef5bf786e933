/*
 * Returns 2002 on a success status without parsing the body; otherwise the inherited container
 * handling runs.
 */
package api.responses;

import app.http.HttpResponse;

public final class SuccessStatusDetailResponseHandler extends ContainerResponseHandler {
    @Override
    public final int handle(HttpResponse httpResponse) throws Exception {
        return BaseResponseHandler.isSuccessStatus(httpResponse) ? 2002 : super.handle(httpResponse);
    }
}

/*
 * Treats any success status as done, returning 2002 without reading the body; other statuses go to
 * the inherited bill-pay handling.
 */
package api.responses;

import app.http.HttpResponse;

public final class SuccessStatusBillPayResponseHandler extends BillPayErrorResponseHandler {
    @Override
    public final int handle(HttpResponse httpResponse) throws Exception {
        if (BaseResponseHandler.isSuccessStatus(httpResponse)) {
            return 2002;
        }
        return super.handle(httpResponse);
    }
}

/*
 * Base for the bill pay handlers. On a failure status, handle calls parseError, which reads the
 * body as a BillPayErrorDataContainer and stamps it with the HTTP status code.
 */
package api.responses;

import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * Handles billpay responses.
 * <p/>
 * Parses error responses into {@link BillPayErrorDataContainer}s.
 */
public class BillPayErrorResponseHandler extends XmlResponseHandler {
    /**
     * Holds the last parsed error so callers can still read it after handle returns. It is set
     * only on failure responses.
     */
    public BillPayErrorDataContainer billPayError;

    @Override
    public final ErrorDataContainer parseError(HttpResponse response) throws Exception {
        // Because this method is final, subclasses cannot change the error parsing.
        this.billPayError = serializer.read(BillPayErrorDataContainer.class, new String(response.body));
        billPayError.setHttpStatusCode(response.httpStatusCode);
        return billPayError;
    }
}

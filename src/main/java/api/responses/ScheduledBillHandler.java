/*
 * Parses a scheduled bill response body into a ScheduledBillDataContainer through the inherited
 * serializer; the bill-pay error handling and status flow come from the parent class.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;

import app.http.HttpResponse;

public final class ScheduledBillHandler extends BillPayErrorResponseHandler {

    @Override
    public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
        return serializer.read(ScheduledBillDataContainer.class, new String(response.body));
    }

}

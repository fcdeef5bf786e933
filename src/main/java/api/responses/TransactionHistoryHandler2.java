/*
 * Deserializes a transaction history body into a TransactionHistoryContainer through the inherited
 * serializer; the status flow and error parsing are inherited from ContainerResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;

import app.http.HttpResponse;

public final class TransactionHistoryHandler2 extends ContainerResponseHandler {

	@Override	
	public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
		return serializer.read(TransactionHistoryContainer.class, new String(response.body));
	}
}

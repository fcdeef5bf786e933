/*
 * Reads a response body into a Subscriptions container through the inherited serializer; status
 * and error handling are inherited from ContainerResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;

import app.http.HttpResponse;

public final class SubscriptionsHandler extends ContainerResponseHandler {
	@Override	
	public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
		return serializer.read(Subscriptions.class, new String(response.body));
	}
}

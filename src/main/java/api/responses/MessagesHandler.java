/*
 * Turns a response body into a MessagesDataContainer through the inherited serializer; status
 * checks and error parsing are inherited from ContainerResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;

import app.http.HttpResponse;

public final class MessagesHandler extends ContainerResponseHandler {
	@Override	
	public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
		return serializer.read(MessagesDataContainer.class, new String(response.body));
	}
}

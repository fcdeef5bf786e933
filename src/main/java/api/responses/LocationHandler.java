/*
 * Reads a response body, decoded with the platform default charset, into a LocationDataContainer
 * through the inherited serializer; all other handling comes from ContainerResponseHandler.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;

import app.http.HttpResponse;

public final class LocationHandler extends ContainerResponseHandler {
	@Override	
	public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
		return serializer.read(LocationDataContainer.class, new String(response.body));
	}
}

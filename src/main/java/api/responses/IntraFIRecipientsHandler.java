/*
 * Parses the intra-FI recipients response and keeps an IntraFIRecipientsDataContainer in the
 * session for its screens. handle calls the inherited handle first and then fixes up the session
 * based on the returned code: on 2002 it adds an empty container if none was stored, and on 2008
 * it stores one flagged as an error.
 */
package api.responses;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;

import app.http.HttpResponse;

public final class IntraFIRecipientsHandler extends ContainerResponseHandler {

	@Override	
	public final ErrorDataContainer parseError(HttpResponse response) throws Exception {
		// The error-flagged container is put in the session before the base error parsing runs, so
		// it is already stored if that parsing throws.
		IntraFIRecipientsDataContainer container = new IntraFIRecipientsDataContainer();
		container.setError(true);
		SessionManager.getInstance().putDataContainer(container);		
		return super.parseError(response);
	}
	
	@Override
	public final BaseDataContainer parseContent(HttpResponse response) throws Exception {
        return serializer.read(IntraFIRecipientsDataContainer.class, new String(response.body));
	}

	@Override
	public final int handle(HttpResponse response) throws Exception {
		int statusCode = super.handle(response);
		if (2002 == statusCode) {
			// Parsing can succeed without leaving a container under this class name; an empty one
			// is added in that case so readers do not get null.
			if(SessionManager.getInstance().getDataContainer(IntraFIRecipientsDataContainer.class.getName()) == null) {
				SessionManager.getInstance().putDataContainer(new IntraFIRecipientsDataContainer());
			}
		}
		else if(2008 == statusCode) {
			// On 2008 a fresh container flagged as an error is put in the session.
			IntraFIRecipientsDataContainer container = new IntraFIRecipientsDataContainer();
			container.setError(true);
			SessionManager.getInstance().putDataContainer(container);
		}
		return statusCode;
	}	

}

package marketing;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import app.session.SessionManager;

/**
 * The user's marketing disclosures (consents) held with the customer data of the session, and
 * their update on the server (request 1092).
 */
public final class DisclosureManager {

    private DisclosureManager() {
    }

    /** The session's disclosure of the given type, or null when the customer data has none. */
    public static Disclosure find(String type) {
        FICustomerDataContainer customer = (FICustomerDataContainer) SessionManager.getInstance()
                .getDataContainer(FICustomerDataContainer.class.getName());
        if (customer == null || customer.getDisclosures() == null) {
            return null;
        }
        List<Disclosure> disclosures = customer.getDisclosures();
        for (Disclosure disclosure : disclosures) {
            if (disclosure != null && type.equalsIgnoreCase(disclosure.getType())) {
                return disclosure;
            }
        }
        return null;
    }

    /**
     * Records the user's answer to the disclosure of the given type on the server; the listener
     * receives the result of the request. A type the session does not hold yet is created for the
     * signed-in user.
     */
    public static void update(String type, boolean accepted, NetworkEventListener listener) {
        Disclosure disclosure = find(type);
        if (disclosure == null) {
            disclosure = new Disclosure(type, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().productGuid);
        }
        DisclosureStatusInfoObj request = new DisclosureStatusInfoObj(disclosure, accepted);
        SessionManager session = SessionManager.getInstance();
        session.putInfoObj(request, request.getRequestId());
        session.addListener(request.getRequestId(), listener);
        Context context = Utils.appContext;
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        context.startService(intent);
    }
}

/*
 * Handles the bill-pay user response by writing the result into the SessionManager singleton
 * rather than returning data. On success, parseContent copies the parsed login id and e-mail
 * address into the session, and handle then checks that login id. A non-empty login id gives 2002;
 * a missing one stores a user error container under the status code and gives 2008.
 */
package api.responses;

import android.text.TextUtils;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.http.HttpResponse;

public final class BillPayUserHandler extends BillPayErrorResponseHandler {

    @Override
    public final BaseDataContainer parseContent(HttpResponse response) throws Exception {


        BillPayUserDataContainer container = serializer.read(BillPayUserDataContainer.class, new String(response.body));
        String loginId = container.getLoginId();
        String emailAddress = container.getEmailAddress();
        // The user's login id and e-mail address are kept in the session.
        SessionManager.getInstance().loginId = loginId;
        SessionManager.getInstance().emailAddress = emailAddress;

        // Returns null, so callers get the data only through the session fields; this is why
        // handle checks SessionManager.loginId rather than the result.
        return null;
    }
    @Override
    public final int handle(final HttpResponse response) throws Exception {
        // The inherited statusCode field takes the response's requestCode, and each
        // putErrorContainer call below uses it as the key.
        statusCode = response.requestCode;
        if (!isSuccessStatus(response)) {
            final ErrorDataContainer billPayUserErrorContainer = parseError(response);
            if (billPayUserErrorContainer != null) {
                SessionManager.getInstance().putErrorContainer(statusCode, billPayUserErrorContainer);
            }
        } else if (response.body != null) {
            parseContent(response);
            // TextUtils.isEmpty is true for both null and "", so a body that has no login id, or
            // an empty one, goes to the error branch.
            if (!TextUtils.isEmpty(SessionManager.getInstance().loginId)) {
                return 2002;
            }else {
                // Builds a local error in place of a server one, with the message read from string
                // resources so it can be shown like other user errors.
                ErrorDataContainer errorDataContainer=new ErrorDataContainer();
                errorDataContainer.setErrorType("USER_ERROR");
                errorDataContainer.setErrorMessage(Utils.getStringResource(R.string.bill_noCustomerID));
                errorDataContainer.setErrorCode("bill_noCustomerID");
                SessionManager.getInstance().putErrorContainer(statusCode, errorDataContainer);
            }
        }
        // Reached on a failed status, on a null body and on a missing login id; a success status
        // with a null body stores no error container.
        return 2008;
    }
}

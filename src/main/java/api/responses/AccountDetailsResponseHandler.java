/*
 * Reads an account-details XML body into its container, keeps it on this handler, and stamps it
 * with the owner id the caller set beforehand.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import app.http.HttpResponse;

public final class AccountDetailsResponseHandler extends ContainerResponseHandler {
    public AccountDetailsDataContainer accountDetails;
    public String fiAccountOwnerId;

    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        AccountDetailsDataContainer accountDetailsDataContainer = serializer.read(AccountDetailsDataContainer.class, new String(httpResponse.content));
        this.accountDetails = accountDetailsDataContainer;
        // fiAccountOwnerId must be assigned before parsing; if it is left unset, null is copied
        // onto the container.
        accountDetailsDataContainer.setFiAccountOwnerId(this.fiAccountOwnerId);
        return this.accountDetails;
    }
}

/*
 * Turns a key-value credential response into a ClientCredentialSuccessDC and writes its consumer
 * key and secret into the secure vault of the user whose login is pending. Error bodies get their
 * codes localized after the inherited parsing. Parsing needs an open vault; otherwise the call
 * fails with SecureVaultException.
 */
package api.responses;

import androidx.media.a_2;
import app.banking.AuthResponseMapper;
import app.http.HttpResponse;
import app.session.SessionManager;
import vault.CacheCleaner;
import vault.SecureVault;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;

import java.util.HashMap;

/**
 * Parses the response body for a consumer key and secret and stores them.
 */
public final class ClientCredentialResponseHandler extends KeyValueResponseHandler {
    @Override
    public ErrorDataContainer parseError(HttpResponse response) throws Exception {
        ErrorDataContainer errorDataContainer = super.parseError(response);
        AuthResponseMapper.localizeErrorCodes(errorDataContainer);
        return errorDataContainer;
    }

    /**
     * Retrieves the <code>OAuth oauth_consumer_key</code> value and the <code>oauth_consumer_secret</code>
     * value.
     */
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        // This fills this.headers, the map read on the next lines, so it must run first.
        super.parseContent(response); // parse the key-value pairs into the map
        ClientCredentialSuccessDC clientCredentialSuccessDC = new ClientCredentialSuccessDC();

        HashMap<String, String> headers = this.headers; // shorthand
        // The lookup key carries the "OAuth " prefix and is matched exactly; a pair stored without
        // that prefix yields null.
        clientCredentialSuccessDC.setConsumerKey(headers.get("OAuth oauth_consumer_key"));
        clientCredentialSuccessDC.setConsumerSecret(headers.get("oauth_consumer_secret"));

        // save the results to the secure vault
        String userId = SessionManager.getInstance().pendingUserId;
        SecureVault secureVault = CacheCleaner.getSecureVault(userId);
        // A closed vault stores nothing and the container is not returned; the exception
        // propagates to the caller.
        if (secureVault.isOpen()) {
            secureVault.store(a_2.M(), clientCredentialSuccessDC.getConsumerKey());
            secureVault.store(a_2.O(), clientCredentialSuccessDC.getConsumerSecret());
        } else {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        return clientCredentialSuccessDC;
    }
}

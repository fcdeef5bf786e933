/*
 * Processes an OAuth token response: body key-value pairs fill this.headers, then token, secret
 * and subject values are copied into the SessionManager singleton, and a last-login value is
 * picked out of the HTTP headers. Nothing is stored unless the pending user's vault is open;
 * otherwise SecureVaultException is thrown after the body was already parsed. The success path
 * returns null, so callers read results from the session, not the return value.
 */
package api.responses;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import tracking.AnalyticsTracker;
import app.banking.AuthResponseMapper;
import app.http.HttpResponse;
import app.session.SessionManager;
import vault.CacheCleaner;

public final class OAuthResponseHandler extends KeyValueResponseHandler {
    /**
     * Filled from xoauth_subjects; nothing in this class clears it, so keys from an earlier
     * response stay until overwritten.
     */
    public final HashMap oauthSubjects = new HashMap<>();

    @Override
    public final ErrorDataContainer parseError(HttpResponse httpResponse) throws Exception {
        ErrorDataContainer parseError = super.parseError(httpResponse);
        AuthResponseMapper.localizeErrorCodes(parseError);
        return parseError;
    }

    @Override
    public final BaseDataContainer parseContent(HttpResponse httpResponse) throws Exception {
        super.parseContent(httpResponse);
        if (CacheCleaner.getVault(SessionManager.getInstance().pendingUserId).isOpen()) {
            Map<String, String> map = httpResponse.headers;
            if (map != null) {
                Iterator<String> it = map.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    // Header names match case-insensitively and only the first match is used; both
                    // session fields are set together.
                    if ("last_login_date".equalsIgnoreCase(next)) {
                        String lastLoginDate = map.get(next);
                        SessionManager.getInstance().lastLoginDate = lastLoginDate;
                        SessionManager.getInstance().displayRegDD = true;
                        break;
                    }
                }
            }
            // Body keys, unlike the HTTP header names above, are compared case-sensitively.
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if ("OAuth oauth_token".equals(key)) {
                    SessionManager.getInstance().oauthToken = value;
                } else if ("oauth_token_secret".equals(key)) {
                    SessionManager.getInstance().oauthTokenSecret = value;
                } else if ("oauth_token_expiry".equals(key)) {
                    SessionManager.getInstance().getClass();
                } else if (key != null && key.equals("xoauth_subjects")) {
                    // Entries between the brackets look like key='value', separated by commas.
                    String substring = value.substring(value.indexOf(91) + 1, value.lastIndexOf("]"));
                    for (String subject : substring.split(",")) {
                        String[] split = subject.split("=", 2);
                        // Split limit 2 keeps any later "=" in the value; an entry without "="
                        // maps to "", and one leading and one trailing quote are stripped, so
                        // authId='abc' stores abc.
                        this.oauthSubjects.put(split[0], split.length == 1 ? "" : split[1].replaceAll("^'|'$", ""));
                    }
                    if (this.oauthSubjects.get("ficustomerId") != null) {
                        SessionManager.getInstance().setUserId((String) this.oauthSubjects.get("ficustomerId"));
                        // Runs after setUserId, so the tracker reads the session values as they
                        // stand after the user id change.
                        AnalyticsTracker.setProductGuid(SessionManager.getInstance().productGuid);
                        AnalyticsTracker.setTinAccountSelected(SessionManager.getInstance().tinAccountSelected);
                    }
                    if (this.oauthSubjects.get("authId") != null) {
                        SessionManager.getInstance().tinGuid = (String) this.oauthSubjects.get("authId");
                    }
                }
            }
            return null;
        }
        throw new SecureVaultException("Secure Vault Not Open", null);
    }
}

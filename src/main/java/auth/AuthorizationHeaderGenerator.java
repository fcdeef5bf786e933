package auth;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the OAuth 1.0 Authorization headers of the gateway requests: the consumer key and secret
 * come from the secure vault, the access token and its secret from the session, and the signature
 * (HMAC-SHA1) covers the method and the full URL.
 */
public final class AuthorizationHeaderGenerator {

    /** The client's consumer key, put in the unsigned client credential header. */
    public static String consumerKey;

    /** The client application token sent as xoauth_app_token. */
    public static String appToken;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthorizationHeaderGenerator() {
    }

    /**
     * @param httpMethod 1 POST, 3 DELETE, 4 PUT; anything else is signed as GET
     */
    public static String generate(String consumerKey, String consumerSecret, String token, String tokenSecret,
                                  String url, int httpMethod) throws GWSecurityException {
        try {
            OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(null, consumerKey, consumerSecret, null));
            accessor.accessToken = token;
            accessor.tokenSecret = tokenSecret;
            OAuthMessage message = new OAuthMessage(methodName(httpMethod), url, new ArrayList<Map.Entry<String, String>>());
            message.addRequiredParameters(accessor);
            return message.getAuthorizationHeader(null);
        } catch (Exception e) {
            throw new GWSecurityException(e);
        }
    }

    /** Same as {@link #generate}. */
    public static String generateAuthorizationHeader(String consumerKey, String consumerSecret, String token,
                                                     String tokenSecret, String url, int httpMethod) throws GWSecurityException {
        return generate(consumerKey, consumerSecret, token, tokenSecret, url, httpMethod);
    }

    /** A random nonce for the oauth_nonce parameter. */
    public static String generateNonce() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /**
     * Adds the TOTP token id and verification code when both are given.
     */
    public static void addTotpParameters(String totpTokenId, String verificationCode, Map<String, String> params) {
        if (totpTokenId != null && !totpTokenId.trim().isEmpty()
                && verificationCode != null && !verificationCode.trim().isEmpty()) {
            params.put("xoauth_totp_token_id", totpTokenId);
            params.put("xoauth_totp_code", verificationCode);
        }
    }

    private static String methodName(int httpMethod) {
        switch (httpMethod) {
            case 1:
                return "POST";
            case 3:
                return "DELETE";
            case 4:
                return "PUT";
            default:
                return "GET";
        }
    }
}

package auth;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.signature.OAuthSignatureMethod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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

    /** The OAuth realm put in the access token header; none unless set. */
    public static String realm;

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
     * The OAuth Authorization header of all the message's parameters, the xoauth_ ones included
     * (net.oauth's own header writes only those starting with "oauth_"): the realm first when
     * given, then each name="percent-encoded value", comma separated.
     */
    public static String authorizationHeader(OAuthMessage message, String realm) throws IOException {
        StringBuilder into = new StringBuilder();
        if (realm != null) {
            into.append(" realm=\"").append(OAuth.percentEncode(realm)).append('"');
        }
        for (Map.Entry<String, String> parameter : message.getParameters()) {
            if (into.length() > 0) {
                into.append(",");
            }
            into.append(" ").append(OAuth.percentEncode(parameter.getKey())).append("=\"")
                    .append(OAuth.percentEncode(parameter.getValue())).append('"');
        }
        return "OAuth" + into;
    }

    /**
     * Adds the TOTP token id and verification code when both are given (a blank code as typed).
     */
    public static void addTotpParameters(String totpTokenId, String verificationCode, Map<String, String> params) {
        if (totpTokenId != null && !totpTokenId.trim().isEmpty()
                && verificationCode != null) {
            params.put("xoauth_totp_token_id", totpTokenId);
            params.put("xoauth_totp_code", verificationCode);
        }
    }

    /**
     * The oauth_signature of the message for the given HTTP method: HMAC-SHA256 when the message's
     * oauth_signature_method names it, else HMAC-SHA1, keyed with the consumer secret and the token
     * secret, Base64 encoded.
     */
    public static String computeSignature(String methodName, OAuthMessage message, String consumerSecret,
                                          String tokenSecret) throws GWSecurityException {
        try {
            OAuthMessage signed = new OAuthMessage(methodName, message.URL, message.getParameters());
            String baseString = OAuthSignatureMethod.getBaseString(signed);
            String method = message.getParameter("oauth_signature_method");
            String algorithm = method != null && method.contains("256") ? "HmacSHA256" : "HmacSHA1";
            String key = OAuth.percentEncode(consumerSecret) + "&" + OAuth.percentEncode(tokenSecret);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return OAuthSignatureMethod.base64Encode(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new GWSecurityException(e);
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

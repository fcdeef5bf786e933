package app.request;

/**
 * Values of the signed-in session that go into every service request's headers: institution,
 * customer and client ids, language, API key, the request signature, device, session and
 * transaction ids and the user agent.
 */
public interface SessionInfo {
    String getFiid();

    String getCustomerId();

    String getClientId();

    String getAcceptLanguage();

    String getApiKey();

    /** Signature header of a request with this HTTP method and URL. */
    String generateAuthorizationHeader(int httpMethod, String url);

    String getDeviceInfo();

    String getSessionId();

    String getTransactionId();

    String getUserAgent();
}

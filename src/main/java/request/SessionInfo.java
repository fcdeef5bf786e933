/*
 * Read-only request metadata covering platform, session, device, app, language, OS, transaction
 * and user agent, plus getValue, which takes an index and a string.
 */
package request;

public interface SessionInfo {

    public String getPlatform();

    public String getValue(int index, String str);

    public String getSessionId();

    public String getDeviceId();

    public String getAppVersion();

    public String getDeviceModel();

    public String getLanguage();

    public String getOsVersion();

    public String getTransactionId();

    public String getUserAgent();

}

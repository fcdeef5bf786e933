package ge;

/**
 * Stand-in for the device-risk (fraud detection) SDK's client-info object, which is not available
 * from a public repository; package name as the app imports it. The app only creates it
 * (TasConfiguration.getTasClientInfoObj) before it reads the risk threshold, so it carries nothing.
 */
public class TasClientInfo {

    public TasClientInfo() {
    }
}

package callbacks;

/** Receiver of the device position lookup done by LocationFinder. */
public interface LocationCallback {

    /** A position was found; the locations near it are searched. */
    void onLocationFound(double latitude, double longitude);

    /** No position could be found; the message tells why. */
    void showResult(String errMessage, String appUpdateError);
}

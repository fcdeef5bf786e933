package listeners;

/** Told by XSellWebView when its page failed to load. */
public interface ErrorListener2 {

    void errorCallback();
}

package listeners;

/** Told by XSellWebView when its page finished loading. */
public interface FinishListener {

    void finishCallback();
}

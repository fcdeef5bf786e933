package app.compat;

/**
 * The screen to start when a custom tab cannot be opened (the in-app browser intent), held while
 * the Custom Tabs service is being bound; its extras may still change before it is started.
 */
public final class PendingLaunch {

    public Object value;

    public PendingLaunch(Object value) {
        this.value = value;
    }
}

package xc;

/**
 * Settings for forwarding the signed-in customer's id to the user id reporter: whether it is on,
 * and the targets it goes to. A prefixed target takes ids of the form "c:&lt;id&gt;".
 */
public final class CustomerIdTracker {

    private static final CustomerIdTracker INSTANCE = new CustomerIdTracker();

    public boolean enabled;
    public String defaultTarget;
    public String prefixedTarget;

    public static CustomerIdTracker getInstance() {
        return INSTANCE;
    }
}

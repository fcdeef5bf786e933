package glia;

/**
 * Monitor held while the Glia (visitor chat) SDK is being initialised; code that needs the SDK
 * ready synchronizes on it.
 */
public final class GliaLock {

    private static final Object LOCK = new Object();

    private GliaLock() {
    }

    public static Object getLock() {
        return LOCK;
    }
}

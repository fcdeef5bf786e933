package s3;

/**
 * Marks the screen that waits for a configuration while the session holds it
 * (SessionManager.configCallback).
 */
public interface ConfigCallback {
}

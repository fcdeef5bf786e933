package listeners;

/**
 * Told by AppRater when the rate-the-app prompt may be shown now (the user has done enough to be
 * asked); the screen that registered shows it.
 */
public interface PromptListener {

    void onPromptReady();
}

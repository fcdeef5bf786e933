package ui;

/**
 * Told when the action bar has applied a pending home (up) icon.
 */
public interface ActionBarMenuListener {
    void onNavigationApplied();
}

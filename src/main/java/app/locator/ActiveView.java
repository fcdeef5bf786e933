package app.locator;

/**
 * The locations screen currently shown; SessionManager.activeUser holds it while it is resumed so
 * the location service can report to it directly.
 */
public interface ActiveView {
}

package ui.transition;

/**
 * Identifies the window a view is attached to; implementations compare equal for the same window.
 */
public interface WindowIdSource {
}

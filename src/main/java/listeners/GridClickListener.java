package listeners;

/**
 * The screen that receives the selections of the tablet grid / slide menu (set on the menu views
 * with setGridClickListener and handed to the shared NavigationHandler); the screen is an activity.
 */
public interface GridClickListener {
}

package events;

import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Posted on the app's event bus when a bottom navigation item is selected again while its screen
 * is showing.
 */
public final class NavigationEvent {
    private final StaticNavigationItem item;

    public NavigationEvent(final StaticNavigationItem item) {
        this.item = item;
    }

    /** The reselected navigation item. */
    public StaticNavigationItem getItem() {
        return item;
    }
}

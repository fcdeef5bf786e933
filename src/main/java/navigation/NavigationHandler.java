package navigation;

import android.app.Activity;
import android.content.Context;

import com.banking.bankinglibrary.adapters.MenuAdapter;

import java.util.ArrayList;

import app.banking.NavigationTabs;
import listeners.GridClickListener;
import menu.MenuClickListener;

/**
 * Shared handler of the tablet navigation menus (login slider grid, slide menu): builds the menu
 * adapter of a menu type from the navigation tabs and receives its selections (MenuAdapter opens
 * the screen of the tapped item from {@link #context} over {@link #activity}).
 */
public final class NavigationHandler implements MenuClickListener {

    /** Menu types: the grid of the slider (rows of three), the single row, the slide menu. */
    public static final int MENU_GRID = 1003;
    public static final int MENU_ROW = 1004;
    public static final int MENU_SLIDE = 1006;

    /** The one handler, made on first use by the menu views. */
    public static NavigationHandler instance;

    public final Context context;

    /** The screen whose menu is shown: the grid click listener set by the menu view. */
    public Activity activity;

    public GridClickListener gridClickListener;

    public NavigationHandler(Context context) {
        this.context = context;
    }

    /** The adapter of the menu {@code menuType}: the tabs the FI's features allow, padded to whole rows. */
    public MenuAdapter getMenuAdapter(int menuType) {
        if (gridClickListener instanceof Activity) {
            activity = (Activity) gridClickListener;
        }
        NavigationTabs.buildTabs();
        final MenuAdapter adapter = new MenuAdapter(context);
        adapter.menuListener = this;
        adapter.menuItems = new ArrayList<>(menuType == MENU_ROW ? NavigationTabs.rowTabs : NavigationTabs.gridTabs);
        return adapter;
    }

    /** Same as {@link #getMenuAdapter(int)}. */
    public MenuAdapter displayMenuForType(int menuType) {
        return getMenuAdapter(menuType);
    }
}

package ui;

/**
 * What manages a screen's action bar (title, colours, menu item states), see ActionBarWrapper.
 */
public interface ActionBarCallbacks {
}

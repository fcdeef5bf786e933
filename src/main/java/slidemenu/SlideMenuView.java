package slidemenu;

import android.app.Activity;

import listeners.GridClickListener;

/**
 * The tablet slide menu: it shows the navigation grid of the screen {@code activity}, whose
 * selections go to the grid click listener.
 */
public interface SlideMenuView {

    void setGridClickListener(GridClickListener gridClickListener);

    void setupSlideMenu(Activity activity);
}

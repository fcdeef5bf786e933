package slider;

import android.app.Activity;

import listeners.GridClickListener;

/**
 * An element of the tablet login slider that shows the navigation grid of {@code activity}.
 */
public interface SliderContainer {

    void showGrid(Activity activity);

    void setGridClickListener(GridClickListener gridClickListener);
}

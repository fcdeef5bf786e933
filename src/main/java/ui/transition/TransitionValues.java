package ui.transition;

import android.view.View;

import java.util.HashMap;

/**
 * Values captured for one view, keyed "android:<helper>:<name>".
 */
public final class TransitionValues {
    public final HashMap values = new HashMap();
    public View view;

    public TransitionValues(View view) {
        this.view = view;
    }
}

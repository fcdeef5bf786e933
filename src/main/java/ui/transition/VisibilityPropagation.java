/*
 * Stores each view's visibility and on-screen center under two propagation keys and reads the
 * center back. captureValues reuses a visibility already stored by a visibility transition, and
 * only falls back to the view's current visibility when none is stored.
 */
package ui.transition;

import android.view.View;

import java.util.HashMap;

public abstract class VisibilityPropagation extends TransitionBase {
    public static final String[] PROPAGATION_KEYS = {"android:visibilityPropagation:visibility", "android:visibilityPropagation:center"};

    /**
     * Here center is an array index, 0 for x and 1 for y. The result is -1 when there are no
     * values or no stored center.
     */
    public static int getCenterCoordinate(TransitionValues transitionValues, int center) {
        if (transitionValues == null) {
            return -1;
        }
        int[] coordinates = (int[]) transitionValues.values.get("android:visibilityPropagation:center");
        if (coordinates == null) {
            return -1;
        }
        return coordinates[center];
    }

    @Override // ui.transition.TransitionBase
    public final void captureValues(TransitionValues transitionValues) {
        HashMap map = transitionValues.values;
        Integer valueOf = (Integer) map.get("android:visibility:visibility");
        View view = transitionValues.view;
        if (valueOf == null) {
            valueOf = Integer.valueOf(view.getVisibility());
        }
        map.put("android:visibilityPropagation:visibility", valueOf);
        HashMap map2 = transitionValues.values;
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Each coordinate is the screen position plus the rounded translation plus half the size;
        // for example, left 100, translation 4.6 and width 50 give x = 100 + 5 + 25 = 130.
        iArr[0] = iArr[0] + Math.round(view.getTranslationX());
        iArr[0] = iArr[0] + (view.getWidth() / 2);
        iArr[1] = iArr[1] + Math.round(view.getTranslationY());
        iArr[1] = iArr[1] + (view.getHeight() / 2);
        map2.put("android:visibilityPropagation:center", iArr);
    }

    @Override // ui.transition.TransitionBase
    public final void reset() {}
}

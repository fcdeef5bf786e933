/*
 * Recursively disables views under a root and removes their click listeners, sparing views whose
 * ids are listed.
 */
package app.banking;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public final class ViewDisabler {

    // Disables all descendants except the given ids; returns true if one of the ids was found
    public static boolean disableChildrenExcept(View view, int i, Integer... exceptIds) {
        // The ids are boxed Integers, so contains(child.getId()) matches by value after
        // autoboxing.
        List exceptIdList = Arrays.asList(exceptIds);
        boolean found = false;
        if (view != null || i <= -1) {
            try {
                // A view that is not a ViewGroup throws ClassCastException, which is caught below.
                // Leaves therefore return false, and their parent's loop disables them.
                ViewGroup viewGroup = (ViewGroup) view;
                for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                    View child = viewGroup.getChildAt(childIndex);
                    if (child != null) {
                        // An excepted child is left untouched along with its whole subtree. A
                        // child is disabled only when none of its own direct children is excepted.
                        // found reports direct children only and is not passed up from deeper
                        // levels.
                        if (!exceptIdList.contains(child.getId())) {
                            i++;
                            if (!disableChildrenExcept(child, i, exceptIds)) {
                                child.setEnabled(false);
                                child.setOnClickListener(null);
                            }
                        } else {
                            found = true;
                        }
                    }
                }
            } catch (ClassCastException unused) {
            }
        }
        return found;
    }
}

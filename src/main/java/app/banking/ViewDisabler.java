package app.banking;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public final class ViewDisabler {

    // Disables all descendants except the given ids; returns true if one of the ids was found
    public static boolean disableChildrenExcept(View view, int i, Integer... numArr) {
        List asList = Arrays.asList(numArr);
        boolean z = false;
        if (view != null || i <= -1) {
            try {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                    View childAt = viewGroup.getChildAt(i2);
                    if (childAt != null) {
                        if (!asList.contains(childAt.getId())) {
                            i++;
                            if (!disableChildrenExcept(childAt, i, numArr)) {
                                childAt.setEnabled(false);
                                childAt.setOnClickListener(null);
                            }
                        } else {
                            z = true;
                        }
                    }
                }
            } catch (ClassCastException unused) {
            }
        }
        return z;
    }
}

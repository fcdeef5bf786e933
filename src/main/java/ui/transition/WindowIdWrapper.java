/*
 * Wraps a view's WindowId, captured once at construction, so two wrappers are equal and hash alike
 * exactly when their window IDs do.
 */
package ui.transition;

import android.view.View;
import android.view.WindowId;

public final class WindowIdWrapper implements WindowIdSource {
    public final WindowId windowId;

    public WindowIdWrapper(View view) {
        this.windowId = view.getWindowId();
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof WindowIdWrapper) && ((WindowIdWrapper) o).windowId.equals(this.windowId);
    }

    @Override
    public final int hashCode() {
        return this.windowId.hashCode();
    }
}

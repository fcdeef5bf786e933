package app.settings.binding;

import android.view.View;

/**
 * The loading overlay of the account preferences screen: a view over the preferences list that
 * the loading state shows (and that blocks taps while shown).
 */
public final class ProgressOverlayBinding {
    public final View root;

    public ProgressOverlayBinding(final View root) {
        this.root = root;
    }
}

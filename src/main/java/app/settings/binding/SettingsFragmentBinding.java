package app.settings.binding;

import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.NoAccountsView;

/**
 * Plain holder for the settings screen views; it does no inflation and looks up only the loading
 * overlay in the root, so every other reference is only as non-null as the caller passes.
 */
public final class SettingsFragmentBinding {
    public final AccountPreferencesView accountPreferencesView;
    public final NoAccountsView noAccountsView;
    public final RelativeLayout rootView;
    public final ToolbarBinding toolbarBinding;
    /** The loading overlay over the preferences list (view progress_overlay of the layout). */
    public final ProgressOverlayBinding progressOverlay;

    /**
     * The order of arguments differs from the field order; callers must pass root, empty state
     * view, preferences view, then toolbar.
     */
    public SettingsFragmentBinding(final RelativeLayout rootView, final NoAccountsView noAccountsView, final AccountPreferencesView accountPreferencesView, final ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.noAccountsView = noAccountsView;
        this.accountPreferencesView = accountPreferencesView;
        this.toolbarBinding = toolbarBinding;
        this.progressOverlay = new ProgressOverlayBinding(rootView.findViewById(R.id.progress_overlay));
    }
}

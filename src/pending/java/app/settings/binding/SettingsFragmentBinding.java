package app.settings.binding;

import android.widget.RelativeLayout;

import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.NoAccountsView;

/**
 * Plain holder for the settings screen views; it does no inflation or lookup, so every reference
 * is only as non-null as the caller passes.
 */
public final class SettingsFragmentBinding {
    public final AccountPreferencesView accountPreferencesView;
    public final NoAccountsView noAccountsView;
    public final RelativeLayout rootView;
    public final ToolbarBinding toolbarBinding;

    /**
     * The order of arguments differs from the field order; callers must pass root, empty state
     * view, preferences view, then toolbar.
     */
    public SettingsFragmentBinding(final RelativeLayout rootView, final NoAccountsView noAccountsView, final AccountPreferencesView accountPreferencesView, final ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.noAccountsView = noAccountsView;
        this.accountPreferencesView = accountPreferencesView;
        this.toolbarBinding = toolbarBinding;
    }
}

package app.ui.bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.obsarix.flow.registration.view.CryptoRegistrationView;

import org.jetbrains.annotations.NotNull;

/** Views of the crypto registration screen. */
public final class CryptoRegistrationRoot {

    public final CryptoRegistrationView registrationView;
    public final ShimmerBinding shimmer;
    public final ToolbarBinding toolbar;

    /**
     * The root layout is accepted but never stored, so callers cannot read it back from this
     * object; only the three children are kept.
     */
    public CryptoRegistrationRoot(
        @NotNull ConstraintLayout root,
        @NotNull CryptoRegistrationView registrationView,
        @NotNull ShimmerBinding shimmer,
        @NotNull ToolbarBinding toolbar)
    {
        this.registrationView = registrationView;
        this.shimmer = shimmer;
        this.toolbar = toolbar;
    }
}

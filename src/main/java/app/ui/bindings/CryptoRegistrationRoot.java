/*
 * Inflates the registration screen without a parent and binds its ConstraintLayout root,
 * registration view, shimmer section and toolbar section. The shimmer and toolbar sections are
 * found by their container IDs and handed to their own bind methods, which throw if a required
 * child is missing; the registration view gets no such check.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;

import com.banking.obsarix.flow.registration.view.CryptoRegistrationView;

import org.jetbrains.annotations.NotNull;

/** Views of the crypto registration screen. */
public final class CryptoRegistrationRoot {

    public final ConstraintLayout root;

    public final CryptoRegistrationView registrationView;
    public final ShimmerBinding shimmer;
    public final ToolbarBinding toolbar;

    /**
     * Keeps the root layout (the activity's content view) and the three children.
     */
    public CryptoRegistrationRoot(
        @NotNull ConstraintLayout root,
        @NotNull CryptoRegistrationView registrationView,
        @NotNull ShimmerBinding shimmer,
        @NotNull ToolbarBinding toolbar)
    {
        this.root = root;
        this.registrationView = registrationView;
        this.shimmer = shimmer;
        this.toolbar = toolbar;
    }

    /** Inflates the registration screen (activity_crypto_registration) without a parent. */
    @NotNull
    public static CryptoRegistrationRoot inflate(@NotNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no layout params for the root, so the root's
        // layout_ attributes from XML are not applied.
        return bind(inflater.inflate(R.layout.activity_crypto_registration, null, false));
    }

    @NotNull
    public static CryptoRegistrationRoot bind(@NotNull View view) {
        // Java evaluates these arguments left to right: the root cast first, then the unchecked
        // registration view lookup, then the shimmer bind and the toolbar bind, so a shimmer
        // failure is reported before a toolbar one.
        return new CryptoRegistrationRoot(
                (ConstraintLayout) view,
                (CryptoRegistrationView) view.findViewById(R.id.registration_view),
                ShimmerBinding.bind(view.findViewById(R.id.shimmer_layout)),
                ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)));
    }
}

/*
 * Binds an already inflated shimmer section: bind requires a child with the shimmer ID, throws
 * NullPointerException naming that ID if it is absent, and then treats the given view itself as
 * the ConstraintLayout root.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

import com.banking.nydig.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/** Binding for a simple Shimmer Layout */
public final class ShimmerBinding {

    public final ConstraintLayout rootLayout;
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootLayout = rootLayout;
        this.shimmerLayout = shimmerLayout;
    }

    @NonNull
    public static ShimmerBinding bind(@NonNull View view) {
        int id = R.id.shimmer;
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(id, view);
        if (shimmerFrameLayout == null) {
            String name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // The cast comes after the lookup, so a missing shimmer child is reported before a wrong
        // root type, which throws ClassCastException here.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        return new ShimmerBinding(constraintLayout, shimmerFrameLayout);
    }
}

package views;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;

/**
 * View look-ups for hand-written bindings: the view with an id inside a root (searched through
 * the whole tree, root included), and a few set-up steps those bindings share.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The view with the id in root's tree, or null. */
    public static View findChildViewById(int id, View root) {
        return root == null ? null : root.findViewById(id);
    }

    public static View findChildView(int id, View root) {
        return findChildViewById(id, root);
    }

    public static View findChildById(int id, View root) {
        return findChildViewById(id, root);
    }

    public static View findView(int id, View root) {
        return findChildViewById(id, root);
    }

    /** Typed form of {@link #findChildViewById}; the caller's declared type picks the view type. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChild(int id, View root) {
        return (T) findChildViewById(id, root);
    }

    /** Applies the constraints to the layout; the host view lays out again. */
    public static void applyConstraints(ConstraintSet constraints, ConstraintLayout layout, View host) {
        constraints.applyTo(layout);
        if (host != null) {
            host.requestLayout();
        }
    }

    /** A vertical list laid out by its own LinearLayoutManager, scrolled by its parent. */
    public static void setupRecyclerView(RecyclerView list, Context context) {
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
    }

    /** Rounds each corner of the card by its own radius (px): top-left, top-right, bottom-right, bottom-left. */
    public static void setCornerRadii(MaterialCardView card, float topLeft, float topRight,
                                      float bottomRight, float bottomLeft) {
        card.setShapeAppearanceModel(card.getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
                .setTopRightCorner(CornerFamily.ROUNDED, topRight)
                .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft)
                .build());
    }
}

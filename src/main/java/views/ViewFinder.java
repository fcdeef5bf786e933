package views;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;

import notifications.NotificationHelper;

/**
 * View look-ups for hand-written bindings: the view with an id inside a root (searched through
 * the whole tree, root included), and a few set-up steps those bindings share. It also holds the
 * marketing notifications manager once created.
 */
public final class ViewFinder {

    /** The marketing notifications manager, null until {@link #getManager} creates it. */
    public static NotificationHelper manager;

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

    public static void applyConstraintSet(ConstraintSet constraints, ConstraintLayout layout, View host) {
        applyConstraints(constraints, layout, host);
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

    public static void setCornerShapeAppearance(MaterialCardView card, float topLeft, float topRight,
                                                float bottomLeft, float bottomRight) {
        setCornerRadii(card, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * The marketing notifications manager: created once, when marketing notifications are on;
     * null otherwise.
     */
    public static synchronized NotificationHelper getManager(Application application) {
        if (manager == null && Utils.isMarketingNotificationsEnabled()) {
            manager = new PulsateMarketingNotificationsManager();
        }
        return manager;
    }

    /** The marketing notifications manager, or null when none was created. */
    public static NotificationHelper getNotificationHelper() {
        return manager;
    }

    /**
     * Hands a load state to its view: busy while loading (onResult(true)), then not busy and
     * the data (onSuccess), the error (onError) or the record-not-found miss (onFailure).
     */
    public static <T> void handleResource(com.banking.bankinglibrary.arch.ResultCallback2<T> view,
            com.banking.bankinglibrary.arch.Resource<T> resource) {
        if (resource instanceof com.banking.bankinglibrary.arch.Resource.Loading) {
            view.onResult(true);
            return;
        }
        view.onResult(false);
        if (resource instanceof com.banking.bankinglibrary.arch.Resource.Success) {
            view.onSuccess(((com.banking.bankinglibrary.arch.Resource.Success<T>) resource).getData());
        } else if (resource instanceof com.banking.bankinglibrary.arch.Resource.Error) {
            view.onError(((com.banking.bankinglibrary.arch.Resource.Error<T>) resource).getError());
        } else if (resource instanceof com.banking.bankinglibrary.arch.Resource.NotFound) {
            view.onFailure(((com.banking.bankinglibrary.arch.Resource.NotFound<T>) resource).getError());
        }
    }

    /** Payload of a wear app status message: the status code as text. */
    public static byte[] errorPayload(int code) {
        return String.valueOf(code).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}

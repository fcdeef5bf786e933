/*
 * Pairs the trade dashboard's ConstraintLayout root with its CryptoTradeDashboardView, found by ID
 * under that root; there is no inflate method, so the caller supplies an already inflated view.
 */
package app.ui.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;

import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView;

import org.jetbrains.annotations.NotNull;

public final class CryptoTradeDashboardRoot {

    public final ConstraintLayout root;

    public final CryptoTradeDashboardView dashboardView;

    /**
     * Keeps the root layout (the fragment's view) and the dashboard view.
     */
    public CryptoTradeDashboardRoot(@NotNull ConstraintLayout root,
                                    @NotNull CryptoTradeDashboardView dashboardView) {
        this.root = root;
        this.dashboardView = dashboardView;
    }

    /** Binds the trade dashboard page (fragment_trade_dashboard). */
    @NotNull
    public static CryptoTradeDashboardRoot bind(@NotNull View view) {
        // A root of another type throws ClassCastException, and a missing dashboard_view is stored
        // as null since findViewById returns null.
        return new CryptoTradeDashboardRoot((ConstraintLayout) view,
                (CryptoTradeDashboardView) view.findViewById(R.id.dashboard_view));
    }
}

package app.ui.bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.obsarix.flow.tradedashboard.view.CryptoTradeDashboardView;

import org.jetbrains.annotations.NotNull;

public final class CryptoTradeDashboardRoot {

    public final CryptoTradeDashboardView dashboardView;

    /**
     * The root layout is accepted but never stored; only the dashboard view is kept.
     */
    public CryptoTradeDashboardRoot(@NotNull ConstraintLayout root,
                                    @NotNull CryptoTradeDashboardView dashboardView) {
        this.dashboardView = dashboardView;
    }
}

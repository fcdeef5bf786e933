package app.ui.bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.flow.balance.view.CryptoBalanceView;

import org.jetbrains.annotations.NotNull;

public final class CryptoBalanceRoot {

    public final ConstraintLayout rootLayout;
    public final CryptoBalanceView balanceView;

    /**
     * Keeps both the root layout and the balance view, unlike the other root classes.
     */
    public CryptoBalanceRoot(@NotNull ConstraintLayout rootLayout, @NotNull CryptoBalanceView balanceView) {
        this.rootLayout = rootLayout;
        this.balanceView = balanceView;
    }

}

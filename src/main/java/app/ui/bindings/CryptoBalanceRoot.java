/*
 * Wraps the balance page's ConstraintLayout root and its CryptoBalanceView child; inflate feeds
 * the inflated view straight into bind, which casts the root and looks the child up by ID.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;

import com.banking.nydig.flow.balance.view.CryptoBalanceView;

import org.jetbrains.annotations.NotNull;

public final class CryptoBalanceRoot {

    public final ConstraintLayout rootLayout;
    public final CryptoBalanceView balanceView;

    public CryptoBalanceRoot(@NotNull ConstraintLayout rootLayout, @NotNull CryptoBalanceView balanceView) {
        this.rootLayout = rootLayout;
        this.balanceView = balanceView;
    }


    /** Inflates the balance page (fragment_crypto_balance) into the given parent's layout params. */
    @NotNull
    public static CryptoBalanceRoot inflate(@NotNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent rather than the inflated root,
        // so bind then casts and searches parent.
        return bind(inflater.inflate(R.layout.fragment_crypto_balance, parent, attachToParent));
    }

    @NotNull
    public static CryptoBalanceRoot bind(@NotNull View view) {
        // A root of another type throws ClassCastException, and a missing balance_view is stored
        // as null because findViewById returns null.
        return new CryptoBalanceRoot((ConstraintLayout) view, (CryptoBalanceView) view.findViewById(R.id.balance_view));
    }
}

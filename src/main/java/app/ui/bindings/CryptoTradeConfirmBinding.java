/*
 * Inflates the trade review layout without a parent and looks up each of its views once by id, so
 * the screen reaches them through final fields instead of repeated findViewById calls. The
 * constructor is private, so inflate is the only way to get an instance, and the included toolbar
 * is wrapped in its own ToolbarBinding.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

/**
 * Views of the trade review screen (activity_crypto_trade_confirm): the quote (quantity, price,
 * fee, total), its countdown, the checking account, and the confirm / refresh buttons.
 */
public final class CryptoTradeConfirmBinding {

    /**
     * The constructor casts the inflated view to this type, so the layout's top-level view must be
     * a LinearLayout or inflate throws ClassCastException.
     */
    @NonNull public final LinearLayout root;
    @NonNull public final ToolbarBinding toolbarLayout;
    @NonNull public final TextView amountLabel;
    @NonNull public final TextView quantity;
    @NonNull public final TextView checkingAccount;
    @NonNull public final TextView priceTitle;
    @NonNull public final TextView price;
    @NonNull public final TextView subtotal;
    @NonNull public final TextView transactionFee;
    @NonNull public final TextView totalLabel;
    @NonNull public final TextView total;
    @NonNull public final TextView errorText;
    @NonNull public final TextView quoteText;
    @NonNull public final ProgressBar quoteProgressBar;
    @NonNull public final TextView disclosure;
    @NonNull public final Button confirmButton;
    @NonNull public final Button refreshButton;
    @NonNull public final Button cancelButton;

    private CryptoTradeConfirmBinding(@NonNull View view) {
        root = (LinearLayout) view;
        // The toolbar_layout view is handed to ToolbarBinding.bind, which builds a nested binding
        // for the toolbar's own views.
        toolbarLayout = ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout));
        // findViewById returns null when the layout has no view with the id; the @NonNull
        // annotations are not checked at run time, so a renamed or removed id only shows up as a
        // NullPointerException where the field is used.
        amountLabel = view.findViewById(R.id.amount_label);
        quantity = view.findViewById(R.id.quantity);
        checkingAccount = view.findViewById(R.id.checking_account);
        priceTitle = view.findViewById(R.id.price_title);
        price = view.findViewById(R.id.price);
        subtotal = view.findViewById(R.id.subtotal);
        transactionFee = view.findViewById(R.id.transaction_fee);
        totalLabel = view.findViewById(R.id.total_label);
        total = view.findViewById(R.id.total);
        errorText = view.findViewById(R.id.error_text);
        quoteText = view.findViewById(R.id.quote_text);
        quoteProgressBar = view.findViewById(R.id.quote_progress_bar);
        disclosure = view.findViewById(R.id.disclosure);
        confirmButton = view.findViewById(R.id.confirm_button);
        refreshButton = view.findViewById(R.id.refresh_button);
        cancelButton = view.findViewById(R.id.cancel_button);
    }

    @NonNull
    public static CryptoTradeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams and the
        // view is not attached; the caller must place the root itself, for instance as an
        // activity's content view.
        return new CryptoTradeConfirmBinding(inflater.inflate(R.layout.activity_crypto_trade_confirm, null, false));
    }
}

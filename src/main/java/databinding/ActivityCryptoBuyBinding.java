/*
 * Inflates activity_crypto_buy and looks up every view once in the constructor, so the screen
 * reads its views from final fields rather than calling findViewById each time. The included
 * toolbar and shimmer layouts are wrapped in their own bindings through bind. Several field names
 * differ from their ids: loadingLayout is shimmer_layout, contentLayout is amount_container,
 * accountText is checking_account and balanceText is available_balance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.bindings.ShimmerBinding;
import app.ui.bindings.ToolbarBinding;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;

/**
 * Views of the buy bitcoin screen (activity_crypto_buy): amount entry, the checking account to pay
 * from, the limit and balance errors, and the next button.
 */
public final class ActivityCryptoBuyBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final ToolbarBinding toolbarLayout;
    @NonNull public final ShimmerBinding loadingLayout;
    @NonNull public final FrameLayout balanceContainer;
    @NonNull public final View contentLayout;
    @NonNull public final EditText amountInput;
    @NonNull public final View checkingAccountSection;
    @NonNull public final TextView accountText;
    @NonNull public final TextView balanceText;
    @NonNull public final TextView minErrorItem;
    @NonNull public final TextView maxErrorItem;
    @NonNull public final TextView maxBalanceAllowedErrorItem;
    @NonNull public final TextView minimumErrorText;
    @NonNull public final TextView maximumErrorText;
    @NonNull public final TextView exceedsBalanceText;
    @NonNull public final TextView errorMessageView;
    @NonNull public final IconMessageView insufficientFundsView;
    @NonNull public final Button retryButton;
    @NonNull public final Button nextButton;

    private ActivityCryptoBuyBinding(@NonNull View view) {
        // When inflate is called with attachToParent true, LayoutInflater returns the parent
        // rather than the layout's root. The parent must then be a LinearLayout, and every look-up
        // below searches from it.
        root = (LinearLayout) view;
        toolbarLayout = ToolbarBinding.bind(view.findViewById(R.id.toolbar_layout));
        loadingLayout = ShimmerBinding.bind(view.findViewById(R.id.shimmer_layout));
        // Each findViewById result is cast to its field's type at assignment. A view of another
        // type under that id throws ClassCastException here, while the binding is being built.
        balanceContainer = view.findViewById(R.id.balance_container);
        contentLayout = view.findViewById(R.id.amount_container);
        amountInput = view.findViewById(R.id.et_amount_input);
        checkingAccountSection = view.findViewById(R.id.checking_account_section);
        accountText = view.findViewById(R.id.checking_account);
        balanceText = view.findViewById(R.id.available_balance);
        minErrorItem = view.findViewById(R.id.min_error_item);
        maxErrorItem = view.findViewById(R.id.max_error_item);
        maxBalanceAllowedErrorItem = view.findViewById(R.id.max_balance_allowed_error_item);
        minimumErrorText = view.findViewById(R.id.minimum_error_text);
        maximumErrorText = view.findViewById(R.id.maximum_error_text);
        exceedsBalanceText = view.findViewById(R.id.exceeds_balance_text);
        errorMessageView = view.findViewById(R.id.error_message_view);
        insufficientFundsView = view.findViewById(R.id.insufficient_funds_view);
        retryButton = view.findViewById(R.id.retry_button);
        nextButton = view.findViewById(R.id.next_button);
    }

    @NonNull
    public static ActivityCryptoBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This is the only way to get a binding, because the constructor is private. A null parent
        // is allowed when attachToParent is false.
        return new ActivityCryptoBuyBinding(inflater.inflate(R.layout.activity_crypto_buy, parent, attachToParent));
    }
}

/*
 * Holds the receipt screen's views, each set once in the constructor. detailView and toolbarLayout
 * are themselves bindings, so their inner views are reached through them rather than from here.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.banking.core.ui.widgets.Button;

/**
 * Views of the crypto transaction receipt screen (activity_transaction_detail): the receipt lines,
 * the error message, the "go to accounts" and "trade more" buttons, the title and the disclaimer.
 */
public final class ActivityTransactionDetailBinding {

    @NonNull public final ConstraintLayout root;
    /**
     * Nested binding that holds the receipt lines.
     */
    @NonNull public final DetailViewBinding detailView;
    @NonNull public final View errorMessageView;
    /**
     * Both buttons are the core Button widget, which can take its colours from a DialogAction
     * style.
     */
    @NonNull public final Button goToAccountsButton;
    /**
     * The scrolling part of the screen.
     */
    @NonNull public final NestedScrollView mainContent;
    @NonNull public final ToolbarBinding toolbarLayout;
    @NonNull public final Button tradeMoreBitcoinButton;
    @NonNull public final AppCompatImageView transactionIcon;
    @NonNull public final TextView titleText;
    @NonNull public final TextView receiptDisclaimer;
    @NonNull public final View whiteBackground;

    public ActivityTransactionDetailBinding(@NonNull ConstraintLayout root, @NonNull DetailViewBinding detailView,
            @NonNull View errorMessageView, @NonNull Button goToAccountsButton, @NonNull NestedScrollView mainContent,
            @NonNull ToolbarBinding toolbarLayout, @NonNull Button tradeMoreBitcoinButton,
            @NonNull AppCompatImageView transactionIcon, @NonNull TextView titleText,
            @NonNull TextView receiptDisclaimer, @NonNull View whiteBackground) {
        this.root = root;
        this.detailView = detailView;
        this.errorMessageView = errorMessageView;
        this.goToAccountsButton = goToAccountsButton;
        this.mainContent = mainContent;
        this.toolbarLayout = toolbarLayout;
        this.tradeMoreBitcoinButton = tradeMoreBitcoinButton;
        this.transactionIcon = transactionIcon;
        this.titleText = titleText;
        this.receiptDisclaimer = receiptDisclaimer;
        this.whiteBackground = whiteBackground;
    }
}

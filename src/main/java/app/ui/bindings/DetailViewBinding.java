/*
 * Holds the views of a transaction receipt as public final fields that are filled only through the
 * constructor. It neither inflates a layout nor looks up views, so whoever creates it must already
 * have found every view.
 */
package app.ui.bindings;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The receipt lines of a crypto transaction: account holder, account, amounts, date, fee, id,
 * rate, total and type, their labels, and the "void" watermark.
 */
public final class DetailViewBinding {

    /**
     * The container that holds all the receipt lines and labels below.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final TextView tvInfoAccountHolder;
    @NonNull public final TextView tvInfoTransactionAccount;
    @NonNull public final TextView tvInfoTransactionAmount;
    @NonNull public final TextView tvInfoTransactionDateAndTime;
    @NonNull public final TextView tvInfoTransactionFee;
    @NonNull public final TextView tvInfoTransactionId;
    @NonNull public final TextView tvInfoTransactionRate;
    @NonNull public final TextView tvInfoTransactionTotal;
    @NonNull public final TextView tvInfoTransactionType;
    @NonNull public final TextView tvInfoTransactionUsdAmount;
    /**
     * These three captions have their own fields, so the text beside the amount, total and USD
     * amount can be changed as well as the values themselves.
     */
    @NonNull public final TextView tvTransactionAmountLabel;
    @NonNull public final TextView tvTransactionTotalLabel;
    @NonNull public final TextView tvTransactionUsdAmountLabel;
    /**
     * A plain TextView like the rest; nothing here shows or hides it, so its visibility is set by
     * the caller.
     */
    @NonNull public final TextView tvVoidWatermark;

    /**
     * Arguments are stored in the order given. Fourteen of the fifteen parameters are TextViews,
     * so swapping two of them still compiles and quietly puts values under the wrong labels.
     */
    public DetailViewBinding(@NonNull ConstraintLayout root, @NonNull TextView tvInfoAccountHolder,
            @NonNull TextView tvInfoTransactionAccount, @NonNull TextView tvInfoTransactionAmount,
            @NonNull TextView tvInfoTransactionDateAndTime, @NonNull TextView tvInfoTransactionFee,
            @NonNull TextView tvInfoTransactionId, @NonNull TextView tvInfoTransactionRate,
            @NonNull TextView tvInfoTransactionTotal, @NonNull TextView tvInfoTransactionType,
            @NonNull TextView tvInfoTransactionUsdAmount, @NonNull TextView tvTransactionAmountLabel,
            @NonNull TextView tvTransactionTotalLabel, @NonNull TextView tvTransactionUsdAmountLabel,
            @NonNull TextView tvVoidWatermark) {
        // @NonNull is not enforced at run time; a null argument is stored as is and fails only
        // when the field is used.
        this.root = root;
        this.tvInfoAccountHolder = tvInfoAccountHolder;
        this.tvInfoTransactionAccount = tvInfoTransactionAccount;
        this.tvInfoTransactionAmount = tvInfoTransactionAmount;
        this.tvInfoTransactionDateAndTime = tvInfoTransactionDateAndTime;
        this.tvInfoTransactionFee = tvInfoTransactionFee;
        this.tvInfoTransactionId = tvInfoTransactionId;
        this.tvInfoTransactionRate = tvInfoTransactionRate;
        this.tvInfoTransactionTotal = tvInfoTransactionTotal;
        this.tvInfoTransactionType = tvInfoTransactionType;
        this.tvInfoTransactionUsdAmount = tvInfoTransactionUsdAmount;
        this.tvTransactionAmountLabel = tvTransactionAmountLabel;
        this.tvTransactionTotalLabel = tvTransactionTotalLabel;
        this.tvTransactionUsdAmountLabel = tvTransactionUsdAmountLabel;
        this.tvVoidWatermark = tvVoidWatermark;
    }
}

package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;

import com.banking.bankinglibrary.adapters.RowAnimationEndListener;
import com.banking.bankinglibrary.adapters.RowHeightUpdateListener;
import com.banking.bankinglibrary.adapters.TransferAccountsAdapter;

/**
 * The Remove button of the transfer screen's remove-recipient prompt (kind 2): closes the prompt,
 * shrinks the checked recipient row of the destination sheet away and then deletes the recipient
 * (RowAnimationEndListener); with no checked row showing, the recipient is deleted at once.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TransferAmountFragment owner;
    public final int kind;

    public DialogClickListener(final TransferAmountFragment owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        owner.clearDialogState();
        final TransferAccountsAdapter adapter = owner.accountAdapter;
        if (null == adapter || null == adapter.selectedRow) {
            owner.deleteRecipient();
            return;
        }
        // The row shrinks from its height to 1 pixel, as the bill-pay payee rows do.
        final TransferAccountsAdapter.LayoutParamsHolder holder =
                adapter.new LayoutParamsHolder(adapter.selectedRow.itemView);
        final ValueAnimator animator = ValueAnimator.ofInt(adapter.selectedRow.itemView.getHeight(), 1)
                .setDuration(300L);
        animator.addListener(new RowAnimationEndListener(holder));
        animator.addUpdateListener(new RowHeightUpdateListener(holder));
        animator.start();
    }
}

/*
 * Defers deleting a recipient until a row animation has finished. On end it reaches the adapter
 * through the holder and casts its listener to TransferAmountFragment, which it must be. A
 * cancelled animation also ends, and so also deletes.
 */
package com.banking.bankinglibrary.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;

/**
 * Tells the fragment to delete the recipient once the row animation ends.
 */
public final class RowAnimationEndListener extends AnimatorListenerAdapter {
  public final TransferAccountsAdapter.LayoutParamsHolder holder;

  public RowAnimationEndListener(final TransferAccountsAdapter.LayoutParamsHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    ((TransferAmountFragment) holder.adapter.listener).deleteRecipient();
  }
}

/*
 * On each animation frame, writes the animator's current value into the row's held layout params
 * as its height and reapplies them, which relayouts the row; the animator must produce Integer
 * values.
 */
package com.banking.bankinglibrary.adapters;

import android.animation.ValueAnimator;

/**
 * Applies the animated height to the row.
 */
public final class RowHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final TransferAccountsAdapter.LayoutParamsHolder holder;

  public RowHeightUpdateListener(final TransferAccountsAdapter.LayoutParamsHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animator) {
    holder.layoutParams.height = (Integer) animator.getAnimatedValue();
    holder.view.setLayoutParams(holder.layoutParams);
  }
}

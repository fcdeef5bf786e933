package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;

/**
 * A listener for the animation. Responsible for changing the height of the payee row.
 */
public final class PayeeHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Animation state of the payee row being deleted.
         */
        public final BillPayExistingPayeeFragment.DeleteAnimationState payeeHolder;

        /**
         * Constructor for PayeeHeightUpdateListener.
         * @param holder the object containing animation state
         */
        public PayeeHeightUpdateListener(final BillPayExistingPayeeFragment.DeleteAnimationState holder) {
            super();
            this.payeeHolder = holder;
        }

        /**
         * Each frame writes the animated Integer height into the shared layout params.
         * setLayoutParams is required again because changing the field alone does not trigger a
         * new layout. The animator must produce Integer values, or the cast fails.
         */
        @Override
        public final void onAnimationUpdate(final ValueAnimator animation) {
            payeeHolder.layoutParams.height = (Integer) animation.getAnimatedValue();
            payeeHolder.view.setLayoutParams(payeeHolder.layoutParams);
        }
    }

package com.banking.bankinglibrary.activities.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.adapters.PayeeListAdapter;

/**
 * This class is responsible for doing work when animation of a list item is complete.
 */
public final class BillPayExistingPayeeAnimatorListener extends AnimatorListenerAdapter {

    public final BillPayExistingPayeeFragment.DeleteAnimationState payeeHolder;

    /**
     * Constructor
     *
     * @param payeeHolder
     *            payeeHolder
     */
    public BillPayExistingPayeeAnimatorListener(final BillPayExistingPayeeFragment.DeleteAnimationState payeeHolder) {
        this.payeeHolder = payeeHolder;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {

        // remove the payee; the result tells whether payees are left
        final boolean listPayeesExist = payeeHolder.fragment.removePayee(payeeHolder.payeeId);

        if (listPayeesExist) {
            // restore the cached view's height and release it
            PayeeListAdapter payeeListAdapter = payeeHolder.fragment.adapter;
            // The cached view had its height changed by the animation; it is set back to
            // MATCH_PARENT before reuse so later rows draw at full size.
            if(payeeListAdapter.spareView!=null ) {
                ViewGroup.LayoutParams params = payeeListAdapter.spareView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                payeeListAdapter.spareView.setLayoutParams(params);
                payeeListAdapter.spareView = null;
            }
            payeeHolder.fragment.refreshAdapter();
        } else {

            // The last payee is gone, so the add-payee layout is swapped for the empty state.
            payeeHolder.fragment.addPayeeLayout.setVisibility(View.GONE);
            payeeHolder.fragment.noPayeesView.setVisibility(View.VISIBLE);
        }
    }
}

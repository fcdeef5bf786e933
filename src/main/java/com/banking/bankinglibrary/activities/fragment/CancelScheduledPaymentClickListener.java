/*
 * Dialog button handler that clears the bill-pay confirmation fragment's dialog state and then
 * sends a request to cancel the scheduled payment held in the session. The payment id comes from
 * the session's confirmation data container, which is looked up by its class name.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import app.session.SessionManager;

import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;

public final class CancelScheduledPaymentClickListener implements DialogInterface.OnClickListener {
    public final BillPayConfirmationFragment fragment;
    public CancelScheduledPaymentClickListener(BillPayConfirmationFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BankingFragment frag = fragment;
        frag.clearDialogState();
        CancelPaymentInfoObj cancelPaymentInfoObj = new CancelPaymentInfoObj();

        SessionManager sessionManager = SessionManager.getInstance();
        SchedulePaymentConfirmationDataContainer schedulePaymentConfirmationDataContainer = (SchedulePaymentConfirmationDataContainer) sessionManager.getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());

        // If the session holds no confirmation container, no cancel request is sent, but the
        // dialog state has already been cleared.
        if (schedulePaymentConfirmationDataContainer != null) {
            cancelPaymentInfoObj.setPayment(schedulePaymentConfirmationDataContainer.getPayment().getPaymentId());
            // The request carries only the payment id and goes out through the fragment's
            // sendRequestWithLoading.
            frag.sendRequestWithLoading(cancelPaymentInfoObj);
        }
    }
}

/*
 * Shows the scheduled automatic bill payment screen with its title from a string resource and lays
 * out its fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class ScheduledAutomaticPaymentActivity extends IFSActivityController {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is set before setupContentLayout runs.
        actionBarWrapper.setTitleText(Utils.getStringResource(R.string.automatic_payment_title));


        final int[] viewsToSetEnabled = new int[]{R.id.bill_pay_automatic_payments_fragment};

        /**
         * Set the layout resource
         */
        setupContentLayout(R.layout.bill_pay_scheduled_automatic_payment, false, viewsToSetEnabled);


    }
}

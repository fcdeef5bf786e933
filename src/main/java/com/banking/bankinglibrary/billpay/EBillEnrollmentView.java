/*
 * Contract for an e-bill enrollment screen: build its view, then save or restore its state through
 * a Bundle.
 */
package com.banking.bankinglibrary.billpay;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface EBillEnrollmentView
{
    View createView(FragmentActivity fragmentActivity, BillPayEBillEnrollmentData billPayEBillEnrollmentData);

    void restoreState(Bundle bundle);

    Bundle saveState();
}

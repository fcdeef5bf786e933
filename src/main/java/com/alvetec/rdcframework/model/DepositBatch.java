package com.alvetec.rdcframework.model;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import app.deposit.DepositInfo;

final public class DepositBatch {
    public DepositInfo deposit;
    public ArrayList<DepositItem> items;

    /**
     * Does the batch contain valid data to be submitted to the server?
     *
     * Criteria:
     * - At least one item
     * - Account is registered and an account is selected
     * - Every item has a non-zero amount, front and back images,
     *   and no flags other than usability errors
     *
     * @return True if the batch should be submitted.
     */
    public boolean canSubmit( ) {
        // Null items would throw here. An empty batch can never be submitted.
        if ( items.size() <= 0 ) return false;

        DepositModel model = DepositModel.getInstance();
        if ( model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED ) return false;

        LiveData<Integer> selectedAccountIndexLiveData = model.selectedAccountIndex;
        // A missing index or a negative one (-1) means no account is selected.
        if ( selectedAccountIndexLiveData.getValue() == null || selectedAccountIndexLiveData.getValue() < 0 ) {
            return false;
        }

        for ( DepositItem item : items) {
            // Comparing with zero is exact. Flags that are only usability errors do not block
            // submission.
            if ( item.courtesyAmount == 0 || !item.hasFrontImage() || !item.hasBackImage() ) {
                return false;
            }
            if (item.hasFilledFlags()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calculates the current Total Deposit Amount.
     *
     * @return The current deposit amount.
     */
    public double getTotalAmount( ) {
        // The total sums only the courtesy amounts, never the legal amounts.
        double totalAmount = 0;
        for ( DepositItem item : items) {
            totalAmount += item.courtesyAmount;
        }
        return totalAmount;
    }

    public long getDepositId() {
        // Returns 0 when the batch has no deposit.
        if ( deposit == null ) return 0;
        else return deposit.depositId;
    }

    public static boolean autoSubmitEnabled = false;
}

/*
 * Wraps each scheduled payment of a container in a BillPaymentViewModel and sums their amount
 * strings into a total, both during construction. The model list must be built before computeTotal
 * runs, because the total is read from that list.
 */
package app.accounts.details;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the scheduled bill payments and the total of their amounts.
 */

public final class ScheduledBillsSummary {
    public ScheduledBillDataContainer scheduledBills;
    public double total;
    public List<BillPaymentViewModel> billPaymentModels = new ArrayList<>();

    public ScheduledBillsSummary(ScheduledBillDataContainer scheduledBills) {
        super();

        this.scheduledBills = scheduledBills;
        // buildModels clears and refills the field's list and returns that same list, so this
        // assignment keeps a single shared list.
        billPaymentModels = buildModels(scheduledBills);
        total = computeTotal();
    }

    public double computeTotal() {
        double total = 0;

        for (BillPaymentViewModel m : billPaymentModels) {
            // Empty amounts count as zero; a non-numeric amount throws NumberFormatException.
            // Amounts are summed in double precision.
            total += TextUtils.isEmpty(m.amount) ? 0 : Double.parseDouble(m.amount);
        }

        return total;
    }

    /**
     * A null container leaves the list empty, which gives a total of zero.
     */
    public List<BillPaymentViewModel> buildModels(ScheduledBillDataContainer scheduledBills) {
        billPaymentModels.clear();

        if (scheduledBills != null) {
            for (Payment p : scheduledBills.getPaymentList()) {
                BillPaymentViewModel m = new BillPaymentViewModel(p);
                billPaymentModels.add(m);
            }
        }

        return billPaymentModels;
    }
}

/*
 * Holds unpaid e-bills from a Success response. After parsing, postProcess drops bills whose payee
 * is not found, is hidden or is not eBill-ACTIVE. It then removes duplicates through BillPayUtils,
 * keeps only bills whose status equals UNPAID ignoring case, and sorts the rest by EBill's natural
 * order. The invalid flag is set only by callers; parsing does not touch it.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import app.banking.BillPayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class BillPayUnpaidBillsDataContainer extends BaseDataContainer {

    @ElementList(name = "Bills", required = false)
    private List<EBill> mBills = Collections.synchronizedList(new ArrayList<>());

    private boolean mIsInvalid;

    /**
     * Replaces the synchronized list from the field initializer with a plain ArrayList.
     */
    public BillPayUnpaidBillsDataContainer() {
        super();
        mBills = new ArrayList<>();
    }

    private void filterUnpaidBills() {
        // An empty list skips all three steps, including the payee lookups.
        if (!mBills.isEmpty()) {
            removeInactivePayeeBills();
            mBills = BillPayUtils.removeDuplicateBills(mBills);
            removeNonUnpaidBills();
        }
    }

    private void removeInactivePayeeBills() {
        Iterator<EBill> eBillIterator = mBills.iterator();
        while (eBillIterator.hasNext()) {
            final EBill eBill = eBillIterator.next();
            // The checks run in order, so getEBillStatus is only called on a non-null, non-hidden
            // payee.
            final Payee payee = BillPayUtils.findPayeeById(eBill.getPayeeId());
            if (null == payee) {
                eBillIterator.remove();
            } else if (payee.isHidden()) {
                eBillIterator.remove();
            } else if (Payee.EBillStatus.ACTIVE != payee.getEBillStatus()) {
                eBillIterator.remove();
            }
        }
    }

    private void removeNonUnpaidBills() {
        Iterator<EBill> eBillIterator = mBills.iterator();
        while (eBillIterator.hasNext()) {
            final EBill eBill = eBillIterator.next();
            // Compares against the enum constant's text ignoring case; a null payment status never
            // matches, so that bill is removed.
            if (!BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(eBill.getPaymentStatus())) {
                eBillIterator.remove();
            }
        }
    }

    private void sortUnpaidBills() {
        if (!mBills.isEmpty()) {
            // Relies on EBill being Comparable.
            Collections.sort(mBills);
        }
    }

    public List<EBill> geteBills() {
        return mBills;
    }

    public void invalidate(boolean isInvalid) {
        mIsInvalid = isInvalid;
    }

    public boolean isInvalid() {
        return mIsInvalid;
    }

    @Commit
    public void postProcess() {
        filterUnpaidBills();
        sortUnpaidBills();
    }
}

/*
 * Holds a payee's payment history parsed from a Payments list. After parsing, postProcess removes
 * every payment whose status is SCHEDULED, IN_PROCESS or PENDING, then sorts the remaining
 * payments in the reverse of Payment.compareByDate order. findPaymentById does a linear scan over
 * that processed list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

public class BillPayPayeeHistoryDataContainer extends BaseDataContainer {

    @ElementList(name = "Payments", required = false)
    private List<Payment> mPaymentList = Collections.synchronizedList(new ArrayList<>());

    private String mPayeeId;

    /**
     * Returns true for payments to remove. A null payment, a null status or a string that matches
     * no PaymentStatus constant stays UNKNOWN and returns false, so those payments are kept;
     * valueOf is case-sensitive, so "scheduled" in lower case also ends as UNKNOWN.
     */
    private boolean filterStatus(Payment payment) {
        BillPaymentViewModel.PaymentStatus status = BillPaymentViewModel.PaymentStatus.UNKNOWN;
        if (null != payment) {
            try {
                status = BillPaymentViewModel.PaymentStatus.valueOf(payment.getPaymentStatus());
            } catch (IllegalArgumentException | NullPointerException illegalArgumentException) {
                Utils.logIfEnabled();
            }
        }
        return BillPaymentViewModel.PaymentStatus.SCHEDULED == status ||
                BillPaymentViewModel.PaymentStatus.IN_PROCESS == status ||
                BillPaymentViewModel.PaymentStatus.PENDING == status;
    }

    public Payment findPaymentById(String paymentId) {
        Payment payment = null;
        final Iterator<Payment> paymentIterator = mPaymentList.iterator();
        // Stops at the first matching id and returns null when none matches.
        while ((null == payment) && paymentIterator.hasNext()) {
            final Payment nextPayment = paymentIterator.next();
            if (nextPayment.getPaymentId().equals(paymentId)) {
                payment = nextPayment;
            }
        }
        return payment;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public List<Payment> getPaymentList() {
        return mPaymentList;
    }

    @Commit
    public void postProcess() {
        if (null != mPaymentList) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling list.remove inside the loop would raise.
            ListIterator<Payment> paymentListIterator = mPaymentList.listIterator();
            Payment payment;
            while (paymentListIterator.hasNext()) {
                payment = paymentListIterator.next();
                if (filterStatus(payment)) {
                    paymentListIterator.remove();
                }
            }
            Collections.sort(mPaymentList, new PaymentHistoryComparator());
        }
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    /**
     * The private constructor means only this container creates the comparator.
     */
    public class PaymentHistoryComparator implements Comparator<Payment> {
        private PaymentHistoryComparator() {
        }

        @Override
        public int compare(Payment lhs, Payment rhs) {
            // Negating the result reverses compareByDate's order.
            return lhs.compareByDate(rhs) * -1;
        }
    }
}

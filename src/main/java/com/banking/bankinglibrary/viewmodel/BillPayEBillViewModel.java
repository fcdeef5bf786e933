/*
 * Copies an EBill's id, payment status, due date and minimum due at construction, then answers
 * display questions from those copies: a short formatted date, whether the bill counts as paid,
 * and whether it is overdue.
 */
package com.banking.bankinglibrary.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DateFormatter;

import java.util.ArrayList;
import java.util.Date;

public final class BillPayEBillViewModel {

    public final EBill bill;

    public final String billId;
    public final String paymentStatus;
    public final String dueDate;
    public final String minDueAmount;

    public BillPayEBillViewModel(EBill bill) {
        new ArrayList<>();
        bill.getReceivedDate();

        this.bill = bill;
        this.billId = bill.getBillId();
        this.paymentStatus = bill.getPaymentStatus();
        this.dueDate = bill.getDueDate();
        this.minDueAmount = bill.getMinDueAmount();
        bill.getDueAmount();
        bill.getPayeeName();
    }

    /**
     * Null or empty input gives an empty string; otherwise the date is formatted with the "EEE,
     * MMM d" pattern, which has no year.
     */
    public static String formatDate(@Nullable String dateString) {
        String formattedDate = "";

        if (!TextUtils.isEmpty(dateString)) {
            Context context = Utils.appContext;
            formattedDate = DateFormatter.format(dateString, DateFormatter.getDateFormat("EEE, MMM d"));
        }
        return formattedDate;
    }

    /**
     * A null due date is never overdue; a bill that counts as paid is never overdue, whatever its
     * due date.
     */
    public boolean isOverdue() {
        Date now = new Date();
        if (dueDate != null) {
            Date dueDate1 = DateFormatter.parse(this.dueDate, "yyyy-MM-dd");
            return dueDate1.before(now) && !isPaid();
        }
        return false;
    }

    /**
     * Case-insensitive: SCHEDULED, FILED_MARKED_PAID and PAID count as paid, while UNPAID, empty
     * or any other status does not.
     */
    public boolean isPaid() {
        return !TextUtils.isEmpty(paymentStatus) &&
                (EBillStatus.SCHEDULED.toString().equalsIgnoreCase(paymentStatus) ||
                        EBillStatus.FILED_MARKED_PAID.toString().equalsIgnoreCase(paymentStatus) ||
                        EBillStatus.PAID.toString().equalsIgnoreCase(paymentStatus));
    }

    public enum EBillStatus {
        PAID("PAID"),
        UNPAID("UNPAID"),
        SCHEDULED("SCHEDULED"),
        FILED_MARKED_PAID("FILED_MARKED_PAID");
        private final String value;
        EBillStatus(String value) {
            this.value = value;
        }
        @Override
        public final String toString() {
            return value;
        }
    }
}

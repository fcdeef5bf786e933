/*
 * Holds one bill from a payment XML document in the given namespace: payee details, dates, three
 * money amounts and any inline payment entries. It also carries the bill between Android
 * components as a Parcelable. Simple XML builds instances through the no-argument constructor,
 * while the parcel constructor and writeToParcel must handle the same fields in the same order.
 * compareTo sorts bills by due date and then by the name getPayeeName shows, which prefers the
 * nickname. A few setters let callers change id, revision and status after parsing.
 */
package com.banking.bankinglibrary.model.datacontainer.eBill;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import app.banking.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "Bill", strict = false)
public class EBill extends BaseDataContainer implements Comparable<EBill>, Parcelable {

    @Element(name = "id", required = false)
    private String mBillId;

    @Element(name = "revision", required = false)
    private String mRevision;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    @Element(name = "payeeName", required = false)
    private String mPayeeName = "";

    @Element(name = "payeeNickname", required = false)
    private String mPayeeNickName;

    @Element(name = "status", required = false)
    private String mPaymentStatus;

    @Element(name = "dueDate", required = false)
    private String mDueDate;

    @Element(name = "statementDate", required = false)
    private String mStatementDate;

    @Element(name = "viewDate", required = false)
    private String mViewDate;

    @Element(name = "recievedDate", required = false)
    private String mReceivedDate;

    @Element(name = "dueAmount", required = false)
    private Money mDueAmountMoney;

    @Element(name = "minDueAmount", required = false)
    private Money mMinDueAmountMoney;

    @Element(name = "balanceAmount", required = false)
    private Money mBalanceAmountMoney;

    /**
     * Payment entries sit directly inside Bill with no wrapper element. The list starts out empty,
     * and the parcel constructor relies on it already existing when it adds entries.
     */
    @ElementList(inline = true, required = false, entry = "payment")
    private List<Payment> mPayments = new ArrayList<>();

    @SuppressWarnings("unused")
    public EBill() {
        /* required by Simple XML framework */
    }

    /**
     * Orders bills by parsed due date, then by displayed payee name ignoring case. Bills whose due
     * date fails to parse sort after dated bills, and bills with a null name sort after named ones;
     * if both bills lack a date and a name, they compare as equal (0).
     */
    @Override
    public int compareTo(EBill billToAdd) {
        int result = 0;
        boolean thisDated = DateFormatter.parse(this.mDueDate) != null;
        boolean otherDated = DateFormatter.parse(billToAdd.mDueDate) != null;
        // When both dates parse, the earlier due date gives a negative result, so bills run from
        // soonest to latest.
        if (thisDated && otherDated)
            result = DateFormatter.parse(this.mDueDate).compareTo(DateFormatter.parse(billToAdd.mDueDate));
        else if (thisDated != otherDated)
            result = thisDated ? -1 : 1;

        // Names are compared only when the date step left 0. For example, two undated bills shown
        // as "acme" and "Beta" compare negative, since 'a' precedes 'b' ignoring case. A nickname,
        // when set, is the name compared.
        if (result == 0 && getPayeeName() != null && billToAdd.getPayeeName() != null)
            result = getPayeeName().compareToIgnoreCase(billToAdd.getPayeeName());
        else if (result == 0 && (getPayeeName() == null) != (billToAdd.getPayeeName() == null))
            result = getPayeeName() == null ? 1 : -1;

        return result;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to either method
     * must be mirrored in the other, or later values land in the wrong fields.
     */
    private EBill(Parcel source) {
        mBillId = source.readString();
        mRevision = source.readString();
        mPayeeId = source.readString();
        mPayeeName = source.readString();
        mPayeeNickName = source.readString();
        mPaymentStatus = source.readString();
        mDueDate = source.readString();
        mStatementDate = source.readString();
        mViewDate = source.readString();
        mReceivedDate = source.readString();
        // The amounts were written with writeValue, which records their type, so a null amount
        // comes back as null.
        mDueAmountMoney = (Money) source.readValue(Money.class.getClassLoader());
        mMinDueAmountMoney = (Money) source.readValue(Money.class.getClassLoader());
        mBalanceAmountMoney = (Money) source.readValue(Money.class.getClassLoader());
        // Each returned Parcelable is cast to Payment and added to the list built by the field
        // initializer, which runs before this constructor body. A null array leaves the list
        // empty.
        Parcelable[] payments = source.readParcelableArray(Payment.class.getClassLoader());
        if(payments != null) {
            for (Parcelable payment : payments) {
                mPayments.add((Payment) payment);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when balanceAmount was absent from the XML; the same holds for getDueAmount and
     * getMinDueAmount.
     */
    public String getBalanceAmount() {
        return mBalanceAmountMoney != null ? mBalanceAmountMoney.getAmount() : null;
    }

    public String getBillId() {
        return mBillId;
    }

    public String getDueAmount() {
        return mDueAmountMoney != null ? mDueAmountMoney.getAmount() : null;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public String getMinDueAmount() {
        return mMinDueAmountMoney != null ? mMinDueAmountMoney.getAmount() : null;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPayeeName() {
        // TextUtils.isEmpty treats both null and "" as absent, so a blank nickname falls back to
        // mPayeeName.
        if (!TextUtils.isEmpty(mPayeeNickName)) {
            return mPayeeNickName;
        }

        return mPayeeName;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    /**
     * Returns the list held by this bill, so a caller's changes alter this bill and what
     * writeToParcel later writes.
     */
    public List<Payment> getPayments() {
        return mPayments;
    }

    public String getReceivedDate() {
        return mReceivedDate;
    }

    public String getRevision() {
        return mRevision;
    }

    public String getStatementDate() {
        return mStatementDate;
    }

    public void setBillId(String billId) {
        mBillId = billId;
    }

    public void setPaymentStatus(String paymentStatus) {
        mPaymentStatus = paymentStatus;
    }

    public void setRevision(String revision) {
        mRevision = revision;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBillId);
        dest.writeString(mRevision);
        dest.writeString(mPayeeId);
        dest.writeString(mPayeeName);
        dest.writeString(mPayeeNickName);
        dest.writeString(mPaymentStatus);
        dest.writeString(mDueDate);
        dest.writeString(mStatementDate);
        dest.writeString(mViewDate);
        dest.writeString(mReceivedDate);
        dest.writeValue(mDueAmountMoney);
        dest.writeValue(mMinDueAmountMoney);
        dest.writeValue(mBalanceAmountMoney);
        // writeParcelableArray takes an array, so the list is copied into one first. Each element
        // must be Parcelable or toArray throws ArrayStoreException.
        final Parcelable[] payments = new Parcelable[mPayments.size()];
        mPayments.toArray(payments);
        dest.writeParcelableArray(payments, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild EBill objects from a parcel. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<EBill> CREATOR = new Creator<EBill>() {
        @Override
        public EBill createFromParcel(Parcel source) {
            return new EBill(source);
        }

        @Override
        public EBill[] newArray(int size) {
            return new EBill[size];
        }
    };
}

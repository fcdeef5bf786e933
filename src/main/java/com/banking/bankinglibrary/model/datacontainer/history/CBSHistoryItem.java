/*
 * Represents one account transaction parsed by Simple XML from an accountTransaction element and
 * exposes it through the HistoryItem accessors. The amount and ledger balance are turned from text
 * into Double on every call, and a missing or malformed value gives null. The transaction date is
 * parsed once and cached in parsedDate. equals and hashCode use the same eleven fields. They leave
 * out the deposit slip identifier, the interest and principal amounts and the cached date, so two
 * items that differ only in those compare equal.
 */
package com.banking.bankinglibrary.model.datacontainer.history;

import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "accountTransaction", strict = false)
public class CBSHistoryItem extends HistoryItem {
    /**
     * Shared static SimpleDateFormat; SimpleDateFormat is not thread-safe, so calls to
     * getParsedTransactionDate on different items synchronize on this one parser.
     */
    private static final DateFormat transactionDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Primitive booleans keep their default of false when the element is absent, so an item
     * without pending or creditTransaction reads as not pending and not a credit.
     */
    @Element(name = "pending", required = false)
    private boolean mIsPending;
    @Element(name = "amount", required = false)
    private Money mAmount;
    @Element(name = "creditTransaction", required = false)
    private boolean mIsCreditTransaction;
    @Element(name = "memo", required = false)
    private String mMemo;
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "description", required = false)
    private String mDescription;
    @Element(name = "displayDescription", required = false)
    private String mDisplayDescription;
    @Element(name = "checkNumberStr", required = false)
    private String mCheckNumber;
    @Element(name = "checkImageIdentifier", required = false)
    private String mStrCheckImageIdentifier;
    @Element(name = "depositSlipIdentifier", required = false)
    private String mDepositSlipIdentifier;
    /**
     * The running balance is the amount child of a ledgerBalance wrapper. It is held as plain text
     * rather than Money, so getLedgerBalance parses it directly.
     */
    @Path("ledgerBalance")
    @Element(name = "amount", required = false)
    private String mRunningBalance;
    @Element(name = "transactionDate", required = false)
    private String mTransactionDate;

    @Element(name="amountToInterest", required = false)
    private Money amountToInterest;

    @Element(name="amountToPrincipal", required = false)
    private Money amountToPrincipal;

    /**
     * Carries no annotation, so Simple XML never fills it. It is only set by
     * getParsedTransactionDate.
     */
    private Date parsedDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CBSHistoryItem that = (CBSHistoryItem) o;
        return mIsPending == that.mIsPending &&
                mIsCreditTransaction == that.mIsCreditTransaction &&
                Objects.equals(mAmount, that.mAmount) &&
                Objects.equals(mMemo, that.mMemo) &&
                Objects.equals(mAccountId, that.mAccountId) &&
                Objects.equals(mDescription, that.mDescription) &&
                Objects.equals(mDisplayDescription, that.mDisplayDescription) &&
                Objects.equals(mCheckNumber, that.mCheckNumber) &&
                Objects.equals(mStrCheckImageIdentifier, that.mStrCheckImageIdentifier) &&
                Objects.equals(mTransactionDate, that.mTransactionDate) &&
                Objects.equals(mRunningBalance, that.mRunningBalance);
    }

    @Override
    public final String getAccountId() {
        return mAccountId;
    }

    @Override
    public Double getAmount() {
        // A null Money or a null amount string ends in NullPointerException and returns null. Text
        // such as "abc" reaches the general catch, and the method still returns null. "12.50"
        // returns 12.5.
        try {
            return Double.parseDouble(mAmount.getAmount());
        } catch (NullPointerException e) {
            return null;
        } catch (Exception e) {
            mAmount.getAmount();
        }
        return null;
    }

    @Override
    public String getAmountToInterest() {
        return amountToInterest != null ? amountToInterest.getAmount() : null;
    }

    @Override
    public String getAmountToPrincipal() {
        return amountToPrincipal != null ? amountToPrincipal.getAmount() : null;
    }

    @Override
    public String getCheckImageIdentifier() {
        return mStrCheckImageIdentifier;
    }

    @Override
    public String getCheckNumber() {
        return mCheckNumber;
    }

    @Override
    public String getDepositSlipIdentifier() {
        return mDepositSlipIdentifier;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getDisplayDescription() {
        return mDisplayDescription;
    }

    @Override
    public Double getLedgerBalance() {
        Double toReturn = null;
        try {
            // For example, "1050.25" yields 1050.25, while a null string or "n/a" throws and
            // leaves toReturn null.
            toReturn = Double.parseDouble(mRunningBalance);
        } catch (Exception e) {
            /* a missing or malformed running balance is returned as null */
        }
        return toReturn;
    }

    @Override
    public final String getMemo() {
        return mMemo;
    }

    @Override
    public Date getParsedTransactionDate() {
        // Only a successful parse is cached. After a failure parsedDate stays null, so every later
        // call tries again.
        if (parsedDate == null) {
            try {
                synchronized (transactionDateFormat) {
                    // Only the first ten characters are parsed, matching the ten-character
                    // yyyy-MM-dd pattern, so any time part after them is ignored. A null or
                    // shorter string throws inside the try and leaves the result null.
                    parsedDate = transactionDateFormat.parse(mTransactionDate.substring(0, 10));
                }
            } catch (Exception e) {
                /* an unparseable date leaves parsedDate null */
            }
        }
        return parsedDate;
    }

    @Override
    public String getTransactionDate() {
        return mTransactionDate;
    }

    /**
     * Hashes exactly the fields that equals compares, so equal items always get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mAmount, mMemo, mAccountId, mIsPending, mDescription, mDisplayDescription, mCheckNumber, mStrCheckImageIdentifier, mTransactionDate, mIsCreditTransaction, mRunningBalance);
    }

    @Override
    public boolean isCreditTransaction() {
        return mIsCreditTransaction;
    }

    @Override
    public final boolean isPending() {
        return mIsPending;
    }

    public void setAmountToInterest(Money amountToInterest) {
        this.amountToInterest = amountToInterest;
    }

    public void setAmountToPrincipal(Money amountToPrincipal) {
        this.amountToPrincipal = amountToPrincipal;
    }

    public void setCreditTransaction(boolean creditTransaction) {
        mIsCreditTransaction = creditTransaction;
    }
}

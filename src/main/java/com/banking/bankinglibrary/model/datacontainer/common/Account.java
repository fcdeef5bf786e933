/*
 * Holds an account record that the Simple XML framework reads and that Android passes between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two lists must always change together. Most getters return the
 * raw text they received. The derived checks parse that text on demand: toEnum turns type,
 * category, ownership and payment rule text into constants, and toDecimal and isCount validate
 * amounts and counts. For null, blank or unparsable text these return null or false rather than
 * throwing. accountsComparator orders lists by getAccountCategoryEnum and then getSortName.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber;
import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Locale;

/**
 * One account of the signed-in user, as the account screens read it. Amounts and dates are kept
 * as the text they arrive in; EpoxyToCBSAccountMapper fills the fields from the JSON model.
 */
@Root(name = "account", strict = false)
public class Account implements Parcelable {

    /**
     * toEnum matches these constants against the trimmed, upper-cased accountType. For example
     * "checking" gives CHECKING, while "Money Market" gives null because the space does not match
     * the underscore.
     */
    public enum AccountTypeEnum {
        CHECKING, MONEY_MARKET, CREDIT_CARD_LOAN, HOME_EQUITY_LOAN, INSTALLMENT_LOAN, LINE_OF_CREDIT_LOAN,
        MORTGAGE_LOAN, TCL_CREDIT_LINE, TCL_NOTE
    }

    /**
     * The declaration order is the sort order accountsComparator uses, so DEPOSIT accounts list
     * before INVESTMENT, then LOAN, then TIERED_LOAN. Reordering the constants reorders account
     * lists.
     */
    public enum AccountCategoryEnum {
        DEPOSIT, INVESTMENT, LOAN, TIERED_LOAN
    }

    public enum AccountOwnershipEnum {
        PRIMARY, JOINT
    }

    /**
     * With a single constant, getPaymentRule returns UNKNOWN_TO_CLIENT only when the text
     * upper-cases to exactly that name, and returns null for any other value.
     */
    public enum PaymentRule {
        UNKNOWN_TO_CLIENT
    }

    /**
     * Orders accounts by category (in AccountCategoryEnum order, unknown categories last), then by
     * the name shown for them: the nickname, else the description, ignoring case.
     */
    public static final Comparator<Account> accountsComparator = Comparator
            .comparing(Account::getAccountCategoryEnum, Comparator.nullsLast(Comparator.<AccountCategoryEnum>naturalOrder()))
            .thenComparing(Account::getSortName, String.CASE_INSENSITIVE_ORDER);

    /**
     * Read from the accountId element; the field name and the XML name differ.
     */
    @Element(name = "accountId", required = false)
    protected String acctIdentifier;

    @Element(name = "displayFlag", required = false)
    protected DisplayFlag displayFlag;

    @Element(name = "hostPromotions", required = false)
    protected HostPromotions hostPromotions;

    @Element(name = "description", required = false)
    protected String description;

    @Element(name = "displayAccNumber", required = false)
    protected String displayAccNumber;

    @Element(name = "displayPrimaryMemberNumber", required = false)
    protected String displayPrimaryMemberNumber;

    @Element(name = "primaryHolderName", required = false)
    protected String primaryHolderName;

    @Element(name = "category", required = false)
    protected String category;

    @Element(name = "accountType", required = false)
    protected String accountType;

    @Element(name = "ownershipType", required = false)
    protected String ownershipType;

    @Element(name = "nickName", required = false)
    protected String nickName;

    @Element(name = "accountStatus", required = false)
    protected String accountStatus;

    /**
     * Dates throughout this class are kept as received and are never parsed here.
     */
    @Element(name = "dueDate", required = false)
    protected String dueDate;

    @Element(name = "routingNumber", required = false)
    protected String routingNumber;

    @Element(name = "displayRoutingNumber", required = false)
    protected String displayRoutingNumber;

    @Element(name = "paymentRule", required = false)
    protected String paymentRule;

    @Element(name = "externalBroker", required = false)
    protected String externalBroker;

    @Element(name = "tpvReference", required = false)
    protected String tpvReference;

    @Element(name = "tpvProductCode", required = false)
    protected String tpvProductCode;

    @Element(name = "maturityDate", required = false)
    protected String maturityDate;

    @Element(name = "nextPayment", required = false)
    protected String nextPayment;

    /**
     * Mapped from the payOff element, not payOffAmount.
     */
    @Element(name = "payOff", required = false)
    protected String payOffAmount;

    @Element(name = "accountNumber", required = false)
    protected AccountNumber accountNumber;

    @Element(name = "overDraftAccountNumber", required = false)
    protected String overDraftAccountNumber;

    @Element(name = "overdraftLimit", required = false)
    protected String overdraftLimit;

    @Element(name = "overdraftBalance", required = false)
    protected String overdraftBalance;

    @Element(name = "fiAccountType", required = false)
    protected String fiAccountType;

    /**
     * Mapped from the header element. It travels through the Parcel as a single byte, 1 or 0.
     */
    @Element(name = "header", required = false)
    protected boolean isHeader;

    @Element(name = "currentBalance", required = false)
    protected String currentBalance;

    @Element(name = "availableBalance", required = false)
    protected String availableBalance;

    @Element(name = "averageDailyBalance", required = false)
    protected String averageDailyBalance;

    /**
     * Mapped from lastStmtBalance.
     */
    @Element(name = "lastStmtBalance", required = false)
    protected String lastStateMentBal;

    /**
     * The four count fields stay as text and only become meaningful through isCount in hasRegDInfo
     * and hasTotalRegDInfo.
     */
    @Element(name = "maxTransferCount", required = false)
    protected String maxTransferCount;

    @Element(name = "hostTransferCount", required = false)
    protected String hostTransferCount;

    @Element(name = "hostTotalRegDCount", required = false)
    protected String hostTotalRegDCount;

    @Element(name = "maxRegDCount", required = false)
    protected String maxRegDCount;

    @Element(name = "minimumPaymentAmount", required = false)
    protected String minimumPaymentAmount;

    @Element(name = "achId", required = false)
    protected String achId;

    @Element(name = "micrNumber", required = false)
    protected String micrNumber;

    @Element(name = "masterAccountNumber", required = false)
    protected String masterAccountNumber;

    @Element(name = "creditLineNumber", required = false)
    protected String creditLineNumber;

    @Element(name = "noteNumber", required = false)
    protected String noteNumber;

    @Element(name = "annualPercentageYield", required = false)
    protected String annualPercentageYield;

    @Element(name = "interestRate", required = false)
    protected String interestRate;

    @Element(name = "interestYearToDate", required = false)
    protected String interestYearToDate;

    @Element(name = "accruedInterest", required = false)
    protected String accruedInterest;

    @Element(name = "interestPriorYearToDate", required = false)
    protected String interestPriorYearToDate;

    @Element(name = "lastStatementStartDate", required = false)
    protected String lastStatementStartDate;

    @Element(name = "lastStatementEndDate", required = false)
    protected String lastStatementEndDate;

    @Element(name = "lastInterestPaymentAmount", required = false)
    protected String lastInterestPaymentAmount;

    @Element(name = "lastInterestPaymentDate", required = false)
    protected String lastInterestPaymentDate;

    @Element(name = "lastDividendAmount", required = false)
    protected String lastDividendAmount;

    @Element(name = "issueDate", required = false)
    protected String issueDate;

    @Element(name = "issueAmount", required = false)
    protected String issueAmount;

    @Element(name = "principalBalance", required = false)
    protected String principalBalance;

    /**
     * This and pastDueInterestAmount drive getIsAccountPastDue through isPositive.
     */
    @Element(name = "pastDuePrincipalAmount", required = false)
    protected String pastDuePrincipalAmount;

    @Element(name = "pastDueInterestAmount", required = false)
    protected String pastDueInterestAmount;

    @Element(name = "pastDueDate", required = false)
    protected String pastDueDate;

    @Element(name = "lastPrincipalPaymentAmount", required = false)
    protected String lastPrincipalPaymentAmount;

    @Element(name = "loanOriginalAmount", required = false)
    protected String loanOriginalAmount;

    @Element(name = "loanOriginationDate", required = false)
    protected String loanOriginationDate;

    @Element(name = "creditLimit", required = false)
    protected String creditLimit;

    @Element(name = "term", required = false)
    protected String term;

    @Element(name = "termType", required = false)
    protected String termType;

    @Element(name = "payoffByDate", required = false)
    protected String payoffByDate;

    @Element(name = "fiAccountTypeDescription", required = false)
    protected String fiAccountTypeDescription;

    @Element(name = "escrowBalanceAmount", required = false)
    protected String escrowBalanceAmount;

    @Element(name = "escrowInterestAmount", required = false)
    protected String escrowInterestAmount;

    @Element(name = "escrowTaxDueDate", required = false)
    protected String escrowTaxDueDate;

    @Element(name = "escrowYearToDateInterestAmount", required = false)
    protected String escrowYearToDateInterestAmount;

    @Element(name = "escrowPriorYearToDateInterestAmount", required = false)
    protected String escrowPriorYearToDateInterestAmount;

    @Element(name = "escrowYearToDateTax", required = false)
    protected String escrowYearToDateTax;

    @Element(name = "escrowPriorYearToDateTax", required = false)
    protected String escrowPriorYearToDateTax;

    @Element(name = "lateChargesDue", required = false)
    protected String lateChargesDue;

    @Element(name = "availableCashAdvance", required = false)
    protected String availableCashAdvance;

    @Element(name = "cashAdvanceLimit", required = false)
    protected String cashAdvanceLimit;

    /**
     * This and overdraftAccountHash are the only fields with setters, so they are the only ones
     * that can change after the object is read or unparcelled.
     */
    @Element(name = "hostValueHash", required = false)
    protected String hostValueHash;

    @Element(name = "overdraftAccountHash", required = false)
    protected String overdraftAccountHash;

    @Element(name = "displayOverdraftAccount", required = false)
    protected String displayOverdraftAccount;

    /**
     * Parcelled as a byte, like isHeader.
     */
    @Element(name = "mxAccount", required = false)
    protected boolean mxAccount;

    /**
     * Android uses this to rebuild accounts from a Parcel; newArray supplies typed arrays for
     * parcelled lists.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which subclasses can also call from their
            // own creators.
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * The XML reader needs a no-argument constructor; every field starts as null or false until it
     * is filled.
     */
    public Account() {}

    /**
     * Each read must match the write at the same position in writeToParcel. Reading one field out
     * of order shifts every later field onto the wrong value, or onto data of the wrong type.
     */
    protected Account(Parcel source) {
        acctIdentifier = source.readString();
        // The nested type's own class loader is passed so that its class can be found when
        // unparcelling; a null written by writeParcelable reads back as null.
        displayFlag = source.readParcelable(DisplayFlag.class.getClassLoader());
        hostPromotions = source.readParcelable(HostPromotions.class.getClassLoader());
        description = source.readString();
        displayAccNumber = source.readString();
        displayPrimaryMemberNumber = source.readString();
        primaryHolderName = source.readString();
        category = source.readString();
        accountType = source.readString();
        ownershipType = source.readString();
        nickName = source.readString();
        accountStatus = source.readString();
        dueDate = source.readString();
        routingNumber = source.readString();
        displayRoutingNumber = source.readString();
        paymentRule = source.readString();
        externalBroker = source.readString();
        tpvReference = source.readString();
        tpvProductCode = source.readString();
        maturityDate = source.readString();
        nextPayment = source.readString();
        payOffAmount = source.readString();
        accountNumber = source.readParcelable(AccountNumber.class.getClassLoader());
        overDraftAccountNumber = source.readString();
        overdraftLimit = source.readString();
        overdraftBalance = source.readString();
        fiAccountType = source.readString();
        // Reverses the 1-or-0 byte written for isHeader.
        isHeader = source.readByte() != 0;
        currentBalance = source.readString();
        availableBalance = source.readString();
        averageDailyBalance = source.readString();
        lastStateMentBal = source.readString();
        maxTransferCount = source.readString();
        hostTransferCount = source.readString();
        hostTotalRegDCount = source.readString();
        maxRegDCount = source.readString();
        minimumPaymentAmount = source.readString();
        achId = source.readString();
        micrNumber = source.readString();
        masterAccountNumber = source.readString();
        creditLineNumber = source.readString();
        noteNumber = source.readString();
        annualPercentageYield = source.readString();
        interestRate = source.readString();
        interestYearToDate = source.readString();
        accruedInterest = source.readString();
        interestPriorYearToDate = source.readString();
        lastStatementStartDate = source.readString();
        lastStatementEndDate = source.readString();
        lastInterestPaymentAmount = source.readString();
        lastInterestPaymentDate = source.readString();
        lastDividendAmount = source.readString();
        issueDate = source.readString();
        issueAmount = source.readString();
        principalBalance = source.readString();
        pastDuePrincipalAmount = source.readString();
        pastDueInterestAmount = source.readString();
        pastDueDate = source.readString();
        lastPrincipalPaymentAmount = source.readString();
        loanOriginalAmount = source.readString();
        loanOriginationDate = source.readString();
        creditLimit = source.readString();
        term = source.readString();
        termType = source.readString();
        payoffByDate = source.readString();
        fiAccountTypeDescription = source.readString();
        escrowBalanceAmount = source.readString();
        escrowInterestAmount = source.readString();
        escrowTaxDueDate = source.readString();
        escrowYearToDateInterestAmount = source.readString();
        escrowPriorYearToDateInterestAmount = source.readString();
        escrowYearToDateTax = source.readString();
        escrowPriorYearToDateTax = source.readString();
        lateChargesDue = source.readString();
        availableCashAdvance = source.readString();
        cashAdvanceLimit = source.readString();
        hostValueHash = source.readString();
        overdraftAccountHash = source.readString();
        displayOverdraftAccount = source.readString();
        mxAccount = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * The write order here defines the Parcel layout the constructor expects. A new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acctIdentifier);
        // The caller's flags are passed on so that nested parcelables are written under the same
        // conditions.
        dest.writeParcelable(displayFlag, flags);
        dest.writeParcelable(hostPromotions, flags);
        dest.writeString(description);
        dest.writeString(displayAccNumber);
        dest.writeString(displayPrimaryMemberNumber);
        dest.writeString(primaryHolderName);
        dest.writeString(category);
        dest.writeString(accountType);
        dest.writeString(ownershipType);
        dest.writeString(nickName);
        dest.writeString(accountStatus);
        dest.writeString(dueDate);
        dest.writeString(routingNumber);
        dest.writeString(displayRoutingNumber);
        dest.writeString(paymentRule);
        dest.writeString(externalBroker);
        dest.writeString(tpvReference);
        dest.writeString(tpvProductCode);
        dest.writeString(maturityDate);
        dest.writeString(nextPayment);
        dest.writeString(payOffAmount);
        dest.writeParcelable(accountNumber, flags);
        dest.writeString(overDraftAccountNumber);
        dest.writeString(overdraftLimit);
        dest.writeString(overdraftBalance);
        dest.writeString(fiAccountType);
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(currentBalance);
        dest.writeString(availableBalance);
        dest.writeString(averageDailyBalance);
        dest.writeString(lastStateMentBal);
        dest.writeString(maxTransferCount);
        dest.writeString(hostTransferCount);
        dest.writeString(hostTotalRegDCount);
        dest.writeString(maxRegDCount);
        dest.writeString(minimumPaymentAmount);
        dest.writeString(achId);
        dest.writeString(micrNumber);
        dest.writeString(masterAccountNumber);
        dest.writeString(creditLineNumber);
        dest.writeString(noteNumber);
        dest.writeString(annualPercentageYield);
        dest.writeString(interestRate);
        dest.writeString(interestYearToDate);
        dest.writeString(accruedInterest);
        dest.writeString(interestPriorYearToDate);
        dest.writeString(lastStatementStartDate);
        dest.writeString(lastStatementEndDate);
        dest.writeString(lastInterestPaymentAmount);
        dest.writeString(lastInterestPaymentDate);
        dest.writeString(lastDividendAmount);
        dest.writeString(issueDate);
        dest.writeString(issueAmount);
        dest.writeString(principalBalance);
        dest.writeString(pastDuePrincipalAmount);
        dest.writeString(pastDueInterestAmount);
        dest.writeString(pastDueDate);
        dest.writeString(lastPrincipalPaymentAmount);
        dest.writeString(loanOriginalAmount);
        dest.writeString(loanOriginationDate);
        dest.writeString(creditLimit);
        dest.writeString(term);
        dest.writeString(termType);
        dest.writeString(payoffByDate);
        dest.writeString(fiAccountTypeDescription);
        dest.writeString(escrowBalanceAmount);
        dest.writeString(escrowInterestAmount);
        dest.writeString(escrowTaxDueDate);
        dest.writeString(escrowYearToDateInterestAmount);
        dest.writeString(escrowPriorYearToDateInterestAmount);
        dest.writeString(escrowYearToDateTax);
        dest.writeString(escrowPriorYearToDateTax);
        dest.writeString(lateChargesDue);
        dest.writeString(availableCashAdvance);
        dest.writeString(cashAdvanceLimit);
        dest.writeString(hostValueHash);
        dest.writeString(overdraftAccountHash);
        dest.writeString(displayOverdraftAccount);
        dest.writeByte((byte) (mxAccount ? 1 : 0));
    }

    public String getAcctIdentifier() {
        return acctIdentifier;
    }

    public DisplayFlag getDisplayFlag() {
        return displayFlag;
    }

    public HostPromotions getHostPromotions() {
        return hostPromotions;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayAccNumber() {
        return displayAccNumber;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
    }

    public String getPrimaryHolderName() {
        return primaryHolderName;
    }

    public String getCategory() {
        return category;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getDisplayRoutingNumber() {
        return displayRoutingNumber;
    }

    public String getPaymentRuleString() {
        return paymentRule;
    }

    /**
     * Returns null when the text is absent or matches no constant; the raw text stays available
     * through getPaymentRuleString.
     */
    public PaymentRule getPaymentRule() {
        return toEnum(PaymentRule.class, paymentRule);
    }

    public String getExternalBroker() {
        return externalBroker;
    }

    public String getTPVReference() {
        return tpvReference;
    }

    public String getTPVProductCode() {
        return tpvProductCode;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public String getNextPayment() {
        return nextPayment;
    }

    public String getPayOffAmount() {
        return payOffAmount;
    }

    public AccountNumber getAccountNumber() {
        return accountNumber;
    }

    public String getOverDraftAccountNumber() {
        return overDraftAccountNumber;
    }

    public String getOverdraftLimit() {
        return overdraftLimit;
    }

    public String getOverdraftBalance() {
        return overdraftBalance;
    }

    public String getFiAccountType() {
        return fiAccountType;
    }

    public boolean getIsHeader() {
        return isHeader;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getAverageDailyBalance() {
        return averageDailyBalance;
    }

    public String getLastStateMentBal() {
        return lastStateMentBal;
    }

    public String getMaxTransferCount() {
        return maxTransferCount;
    }

    public String getHostTransferCount() {
        return hostTransferCount;
    }

    public String getHostTotalRegDCount() {
        return hostTotalRegDCount;
    }

    public String getMaxRegDCount() {
        return maxRegDCount;
    }

    public String getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public String getAchId() {
        return achId;
    }

    public String getMicrNumber() {
        return micrNumber;
    }

    public String getMasterAccountNumber() {
        return masterAccountNumber;
    }

    public String getCreditLineNumber() {
        return creditLineNumber;
    }

    public String getNoteNumber() {
        return noteNumber;
    }

    public String getAnnualPercentageYield() {
        return annualPercentageYield;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getInterestYearToDate() {
        return interestYearToDate;
    }

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public String getInterestPriorYearToDate() {
        return interestPriorYearToDate;
    }

    public String getLastStatementStartDate() {
        return lastStatementStartDate;
    }

    public String getLastStatementEndDate() {
        return lastStatementEndDate;
    }

    public String getLastInterestPaymentAmount() {
        return lastInterestPaymentAmount;
    }

    public String getLastInterestPaymentDate() {
        return lastInterestPaymentDate;
    }

    public String getLastDividendAmount() {
        return lastDividendAmount;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueAmount() {
        return issueAmount;
    }

    public String getPrincipalBalance() {
        return principalBalance;
    }

    public String getPastDuePrincipalAmount() {
        return pastDuePrincipalAmount;
    }

    public String getPastDueInterestAmount() {
        return pastDueInterestAmount;
    }

    public String getPastDueDate() {
        return pastDueDate;
    }

    public String getLastPrincipalPaymentAmount() {
        return lastPrincipalPaymentAmount;
    }

    public String getLoanOriginalAmount() {
        return loanOriginalAmount;
    }

    public String getLoanOriginationDate() {
        return loanOriginationDate;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getTerm() {
        return term;
    }

    public String getTermType() {
        return termType;
    }

    public String getPayoffByDate() {
        return payoffByDate;
    }

    public String getFiAccountTypeDescription() {
        return fiAccountTypeDescription;
    }

    public String getEscrowBalanceAmount() {
        return escrowBalanceAmount;
    }

    public String getEscrowInterestAmount() {
        return escrowInterestAmount;
    }

    public String getEscrowTaxDueDate() {
        return escrowTaxDueDate;
    }

    public String getEscrowYearToDateInterestAmount() {
        return escrowYearToDateInterestAmount;
    }

    public String getEscrowPriorYearToDateInterestAmount() {
        return escrowPriorYearToDateInterestAmount;
    }

    public String getEscrowYearToDateTax() {
        return escrowYearToDateTax;
    }

    public String getEscrowPriorYearToDateTax() {
        return escrowPriorYearToDateTax;
    }

    public String getLateChargesDue() {
        return lateChargesDue;
    }

    public String getAvailableCashAdvance() {
        return availableCashAdvance;
    }

    public String getCashAdvanceLimit() {
        return cashAdvanceLimit;
    }

    public String getHostValueHash() {
        return hostValueHash;
    }

    public String getOverdraftAccountHash() {
        return overdraftAccountHash;
    }

    public String getDisplayOverdraftAccount() {
        return displayOverdraftAccount;
    }

    public boolean isMxAccount() {
        return mxAccount;
    }

    public void setHostValueHash(String hostValueHash) {
        this.hostValueHash = hostValueHash;
    }

    public void setOverdraftAccountHash(String overdraftAccountHash) {
        this.overdraftAccountHash = overdraftAccountHash;
    }

    /**
     * Returns null when no accountNumber was received; otherwise the value comes from the nested
     * AccountNumber.
     */
    public String getRDCAccountValue() {
        return accountNumber != null ? accountNumber.getRdcValue() : null;
    }

    /**
     * Gives accountsComparator a non-null key, because String.CASE_INSENSITIVE_ORDER would throw
     * on null. A nickname that is only whitespace falls back to the description. For example,
     * nickname "  " with description "Savings" sorts as "Savings", and with both null the result
     * is "". A usable nickname is returned untrimmed.
     */
    private String getSortName() {
        if (nickName != null && !nickName.trim().isEmpty()) {
            return nickName;
        }
        return description != null ? description : "";
    }

    /**
     * This and the next three flags return false when no displayFlag was received; otherwise they
     * return the nested flag's answer.
     */
    public boolean isSummary() {
        return displayFlag != null && displayFlag.isSummary();
    }

    public boolean isTransferTo() {
        return displayFlag != null && displayFlag.isTransferTo();
    }

    public boolean isTransferFrom() {
        return displayFlag != null && displayFlag.isTransferFrom();
    }

    public boolean isHistoryEnabled() {
        return displayFlag != null && displayFlag.isHistoryEnabled();
    }

    /**
     * True only when the text parses as a BigDecimal. For example "12.50" and "-3" count, while
     * "$12.50", "1,250.00" and "" do not.
     */
    public boolean hasAvailableBalance() {
        return isAmount(availableBalance);
    }

    public boolean hasCurrentBalance() {
        return isAmount(currentBalance);
    }

    public boolean hasAvailableCashAdvance() {
        return isAmount(availableCashAdvance);
    }

    // RegD limits count withdrawals per statement cycle: the host count against the maximum.
    public boolean hasRegDInfo() {
        // Both counts must parse as an int. For example "6" and "2" give true, while "6.0" or a
        // missing host count gives false.
        return isCount(maxTransferCount) && isCount(hostTransferCount);
    }

    public boolean hasTotalRegDInfo() {
        return isCount(maxRegDCount) && isCount(hostTotalRegDCount);
    }

    // Past due when either the principal or the interest past due is above zero.
    public boolean getIsAccountPastDue() {
        // Uses signum, so "0.00" is not positive. Principal "0" with interest "15" is past due;
        // "0" with "" is not.
        return isPositive(pastDuePrincipalAmount) || isPositive(pastDueInterestAmount);
    }

    /**
     * These three getters and getPaymentRule all go through toEnum, so each returns null for
     * absent or unrecognised text and never throws.
     */
    public AccountTypeEnum getAccountTypeEnum() {
        return toEnum(AccountTypeEnum.class, accountType);
    }

    public AccountCategoryEnum getAccountCategoryEnum() {
        return toEnum(AccountCategoryEnum.class, category);
    }

    public AccountOwnershipEnum getAccountOwnershipEnum() {
        return toEnum(AccountOwnershipEnum.class, ownershipType);
    }

    /**
     * Blank text returns null before parsing. Trimming and upper-casing let " joint " match JOINT.
     * Locale.US keeps the result independent of the device locale; under a Turkish locale, for
     * example, "i" would upper-case to a dotted capital and "checking" would fail to match.
     */
    private static <E extends Enum<E>> E toEnum(Class<E> type, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            // Enum.valueOf throws IllegalArgumentException when no constant has this name, and the
            // catch turns that into null.
            return Enum.valueOf(type, value.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Any parseable number counts, including zero and negative values.
     */
    private static boolean isAmount(String value) {
        return toDecimal(value) != null;
    }

    /**
     * Compares by sign rather than by equals, so the scale does not matter: "0.00" and "0" are
     * both not positive, and "0.01" is positive.
     */
    private static boolean isPositive(String value) {
        BigDecimal amount = toDecimal(value);
        return amount != null && amount.signum() > 0;
    }

    /**
     * Empty or whitespace-only text reaches parseInt as "", which throws, so the result is false.
     * parseInt accepts a leading "+". Values beyond int range, such as "3000000000", also give
     * false.
     */
    private static boolean isCount(String value) {
        if (value == null) {
            return false;
        }
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns null for null, blank or unparsable text, so callers only ever need a null check.
     */
    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            // The BigDecimal constructor accepts a sign and exponent forms such as "1E3", but
            // rejects grouping commas and currency symbols, which therefore yield null.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

/*
 * Carries one account's data as a fixed set of values. One constructor takes every value by
 * position and stores it unchanged, the getters hand the stored values back, and toString lists
 * them all. No field is checked, parsed or converted, so balances, rates, amounts and dates stay
 * Strings exactly as the caller supplied them, and null passes straight through. The promotions
 * list is kept and returned by reference, so a change made through any holder is seen by all of
 * them. The getters run in alphabetical order, while the constructor and toString follow field
 * order.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

/**
 * Declares no equals or hashCode, so two instances built from identical arguments are still
 * unequal under equals and hash differently.
 */
public final class AccountDto {

    /**
     * Every field is package-private and final: classes in this package can read them without
     * getters, and each is assigned once, in the constructor, so the stored references never
     * change after creation.
     */
    final String mId;
    final DisplayFlag mDisplayFlag;
    final String mAccountDescription;
    /**
     * Kept separately from mAccountNumber; nothing here derives one from the other or keeps the
     * two consistent.
     */
    final String mDisplayAccountNumber;
    final String mPrimaryMemberNumber;
    final String mPrimaryHolderName;
    final String mCategory;
    final AccountType mType;
    final String mOwnershipType;
    final String mNickname;
    final String mStatus;
    /**
     * Dates such as this one are plain Strings with no format imposed here, so comparing or
     * sorting them depends entirely on the format the caller supplied.
     */
    final String mNextPaymentDate;
    final String mAchNumber;
    final String mMicrNumber;
    final String mRoutingNumber;
    /**
     * Stored alongside mRoutingNumber as an independent value; this class does not build one from
     * the other.
     */
    final String mDisplayRoutingNumber;
    final String mMasterLoanAccountNumber;
    final String mCreditLineNumber;
    final String mNoteNumber;
    /**
     * Rates and yields, like every monetary amount below, are Strings, so any arithmetic requires
     * the caller to parse them and to cope with null or non-numeric text.
     */
    final String mAnnualPercentageYield;
    final String mInterestRate;
    final String mInterestYearToDate;
    final String mAccruedInterest;
    final String mInterestPriorYearToDate;
    final String mLastStatementStartDate;
    final String mLastStatementEndDate;
    final String mLastInterestPaymentAmount;
    final String mLastInterestPaymentDate;
    final String mLastDividendAmount;
    final String mPaymentRule;
    final String mExternalBroker;
    final String mIssueDate;
    final String mIssueAmount;
    final String mMaturityDate;
    final String mNextPaymentAmount;
    final String mMinimumDueAmount;
    final String mPrincipalBalance;
    final String mPastDuePrincipalAmount;
    final String mPastDueInterestAmount;
    final String mPastDueDate;
    final String mLastPrincipalPaymentAmount;
    final String mLoanOriginalAmount;
    final String mLoanOriginationDate;
    final String mCreditLimit;
    final String mTerm;
    final String mTermType;
    final String mPayoffByDate;
    final String mPayoffAmount;
    /**
     * The one account identifier held as an AccountNumber object rather than a String; the
     * neighbouring overdraft account number stays a String.
     */
    final AccountNumber mAccountNumber;
    final String mOverDraftAccountNumber;
    final String mOverDraftLimit;
    final String mOverDraftAvailableAmount;
    final String mFiAccountType;
    final String mFiAccountTypeDescription;
    final String mCurrentBalance;
    final String mAvailableBalance;
    final String mAverageDailyBalance;
    final String mLastStatementBalance;
    /**
     * These four counts are primitive ints, so unlike the String fields they can never be null; an
     * absent value has to arrive as some number the caller picks, and no relation between a
     * maximum and its host count is enforced.
     */
    final int mMaxTransferCount;
    final int mHostTransferCount;
    final int mHostTotalRegDCount;
    final int mMaxRegDCount;
    /**
     * Each hash is stored beside its plain number rather than in place of it; this class neither
     * computes it nor checks it against mAccountNumber or mOverDraftAccountNumber.
     */
    final String mHostAccountNumberHash;
    final String mOverDraftAccountNumberHash;
    /**
     * The escrow group, like the other amounts and dates, is passed through as untouched Strings.
     */
    final String mEscrowBalanceAmount;
    final String mEscrowInterestAmount;
    final String mEscrowTaxDueDate;
    final String mEscrowYearToDateInterestAmount;
    final String mEscrowPriorYearToDateInterestAmount;
    final String mEscrowYearToDateTax;
    final String mEscrowPriorYearToDateTax;
    final String mLateChargesDue;
    final String mAvailableCashAdvance;
    final String mCashAdvanceLimit;
    /**
     * Holds the exact ArrayList passed in, with no copy, so later changes the caller makes to that
     * list show up here; it may also be null, since nothing checks it.
     */
    final ArrayList<HostPromotion> mHostPromotions;

    /**
     * Takes all values positionally, in the same order as the field declarations. Because nearly
     * every parameter is a String, swapping two of them still compiles and silently stores each in
     * the wrong field, so callers must match this order exactly. The four int counts sit together
     * after lastStatementBalance, and the promotions list comes last.
     */
    public AccountDto(String id, DisplayFlag displayFlag, String accountDescription, String displayAccountNumber,
                      String primaryMemberNumber, String primaryHolderName, String category, AccountType type, String ownershipType,
                      String nickname, String status, String nextPaymentDate, String achNumber, String micrNumber, String routingNumber,
                      String displayRoutingNumber, String masterLoanAccountNumber, String creditLineNumber, String noteNumber,
                      String annualPercentageYield, String interestRate, String interestYearToDate, String accruedInterest,
                      String interestPriorYearToDate, String lastStatementStartDate, String lastStatementEndDate,
                      String lastInterestPaymentAmount, String lastInterestPaymentDate, String lastDividendAmount, String paymentRule,
                      String externalBroker, String issueDate, String issueAmount, String maturityDate, String nextPaymentAmount,
                      String minimumDueAmount, String principalBalance, String pastDuePrincipalAmount,
                      String pastDueInterestAmount, String pastDueDate, String lastPrincipalPaymentAmount,
                      String loanOriginalAmount, String loanOriginationDate, String creditLimit, String term, String termType,
                      String payoffByDate, String payoffAmount, AccountNumber accountNumber, String overDraftAccountNumber,
                      String overDraftLimit, String overDraftAvailableAmount, String fiAccountType, String fiAccountTypeDescription,
                      String currentBalance, String availableBalance, String averageDailyBalance, String lastStatementBalance,
                      int maxTransferCount, int hostTransferCount, int hostTotalRegDCount, int maxRegDCount,
                      String hostAccountNumberHash, String overDraftAccountNumberHash, String escrowBalanceAmount,
                      String escrowInterestAmount, String escrowTaxDueDate, String escrowYearToDateInterestAmount,
                      String escrowPriorYearToDateInterestAmount, String escrowYearToDateTax, String escrowPriorYearToDateTax,
                      String lateChargesDue, String availableCashAdvance, String cashAdvanceLimit, ArrayList<HostPromotion> hostPromotions) {
        // Each assignment copies one reference or int unchanged; there is no trimming, defaulting
        // or null check, so an empty string and null stay distinct values.
        mId = id;
        mDisplayFlag = displayFlag;
        mAccountDescription = accountDescription;
        mDisplayAccountNumber = displayAccountNumber;
        mPrimaryMemberNumber = primaryMemberNumber;
        mPrimaryHolderName = primaryHolderName;
        mCategory = category;
        mType = type;
        mOwnershipType = ownershipType;
        mNickname = nickname;
        mStatus = status;
        mNextPaymentDate = nextPaymentDate;
        mAchNumber = achNumber;
        mMicrNumber = micrNumber;
        mRoutingNumber = routingNumber;
        mDisplayRoutingNumber = displayRoutingNumber;
        mMasterLoanAccountNumber = masterLoanAccountNumber;
        mCreditLineNumber = creditLineNumber;
        mNoteNumber = noteNumber;
        mAnnualPercentageYield = annualPercentageYield;
        mInterestRate = interestRate;
        mInterestYearToDate = interestYearToDate;
        mAccruedInterest = accruedInterest;
        mInterestPriorYearToDate = interestPriorYearToDate;
        mLastStatementStartDate = lastStatementStartDate;
        mLastStatementEndDate = lastStatementEndDate;
        mLastInterestPaymentAmount = lastInterestPaymentAmount;
        mLastInterestPaymentDate = lastInterestPaymentDate;
        mLastDividendAmount = lastDividendAmount;
        mPaymentRule = paymentRule;
        mExternalBroker = externalBroker;
        mIssueDate = issueDate;
        mIssueAmount = issueAmount;
        mMaturityDate = maturityDate;
        mNextPaymentAmount = nextPaymentAmount;
        mMinimumDueAmount = minimumDueAmount;
        mPrincipalBalance = principalBalance;
        mPastDuePrincipalAmount = pastDuePrincipalAmount;
        mPastDueInterestAmount = pastDueInterestAmount;
        mPastDueDate = pastDueDate;
        mLastPrincipalPaymentAmount = lastPrincipalPaymentAmount;
        mLoanOriginalAmount = loanOriginalAmount;
        mLoanOriginationDate = loanOriginationDate;
        mCreditLimit = creditLimit;
        mTerm = term;
        mTermType = termType;
        mPayoffByDate = payoffByDate;
        mPayoffAmount = payoffAmount;
        // The AccountNumber object is kept by reference, not copied.
        mAccountNumber = accountNumber;
        mOverDraftAccountNumber = overDraftAccountNumber;
        mOverDraftLimit = overDraftLimit;
        mOverDraftAvailableAmount = overDraftAvailableAmount;
        mFiAccountType = fiAccountType;
        mFiAccountTypeDescription = fiAccountTypeDescription;
        mCurrentBalance = currentBalance;
        mAvailableBalance = availableBalance;
        mAverageDailyBalance = averageDailyBalance;
        mLastStatementBalance = lastStatementBalance;
        // Counts are copied by value; for example, passing maxTransferCount 6 and
        // hostTransferCount 7 simply stores 6 and 7, because nothing here compares them.
        mMaxTransferCount = maxTransferCount;
        mHostTransferCount = hostTransferCount;
        mHostTotalRegDCount = hostTotalRegDCount;
        mMaxRegDCount = maxRegDCount;
        mHostAccountNumberHash = hostAccountNumberHash;
        mOverDraftAccountNumberHash = overDraftAccountNumberHash;
        mEscrowBalanceAmount = escrowBalanceAmount;
        mEscrowInterestAmount = escrowInterestAmount;
        mEscrowTaxDueDate = escrowTaxDueDate;
        mEscrowYearToDateInterestAmount = escrowYearToDateInterestAmount;
        mEscrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount;
        mEscrowYearToDateTax = escrowYearToDateTax;
        mEscrowPriorYearToDateTax = escrowPriorYearToDateTax;
        mLateChargesDue = lateChargesDue;
        mAvailableCashAdvance = availableCashAdvance;
        mCashAdvanceLimit = cashAdvanceLimit;
        // Because every field is final, leaving any one of them unassigned in this constructor
        // would fail to compile, so a newly added field cannot be silently forgotten here.
        mHostPromotions = hostPromotions;
    }

    /**
     * This getter and the others return the stored reference or value directly, so a null given to
     * the constructor comes back as null.
     */
    public String getAccountDescription() {
        return mAccountDescription;
    }

    /**
     * Returns the same AccountNumber instance this object holds, not a copy.
     */
    public AccountNumber getAccountNumber() {
        return mAccountNumber;
    }

    public String getAccruedInterest() {
        return mAccruedInterest;
    }

    public String getAchNumber() {
        return mAchNumber;
    }

    public String getAnnualPercentageYield() {
        return mAnnualPercentageYield;
    }

    public String getAvailableBalance() {
        return mAvailableBalance;
    }

    public String getAvailableCashAdvance() {
        return mAvailableCashAdvance;
    }

    public String getAverageDailyBalance() {
        return mAverageDailyBalance;
    }

    public String getCashAdvanceLimit() {
        return mCashAdvanceLimit;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getCreditLimit() {
        return mCreditLimit;
    }

    public String getCreditLineNumber() {
        return mCreditLineNumber;
    }

    /**
     * Balances come back as text: a constructor argument of "1,234.50" is returned as "1,234.50",
     * with no parsing or rounding.
     */
    public String getCurrentBalance() {
        return mCurrentBalance;
    }

    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    public DisplayFlag getDisplayFlag() {
        return mDisplayFlag;
    }

    public String getDisplayRoutingNumber() {
        return mDisplayRoutingNumber;
    }

    public String getEscrowBalanceAmount() {
        return mEscrowBalanceAmount;
    }

    public String getEscrowInterestAmount() {
        return mEscrowInterestAmount;
    }

    public String getEscrowPriorYearToDateInterestAmount() {
        return mEscrowPriorYearToDateInterestAmount;
    }

    public String getEscrowPriorYearToDateTax() {
        return mEscrowPriorYearToDateTax;
    }

    public String getEscrowTaxDueDate() {
        return mEscrowTaxDueDate;
    }

    public String getEscrowYearToDateInterestAmount() {
        return mEscrowYearToDateInterestAmount;
    }

    public String getEscrowYearToDateTax() {
        return mEscrowYearToDateTax;
    }

    public String getExternalBroker() {
        return mExternalBroker;
    }

    public String getFiAccountType() {
        return mFiAccountType;
    }

    public String getFiAccountTypeDescription() {
        return mFiAccountTypeDescription;
    }

    public String getHostAccountNumberHash() {
        return mHostAccountNumberHash;
    }

    /**
     * Returns the internal list itself, so adding or removing promotions through it changes this
     * object's promotions for every other holder too; final fixes only the reference, not the list
     * contents.
     */
    public ArrayList<HostPromotion> getHostPromotions() {
        return mHostPromotions;
    }

    /**
     * Returned exactly as given to the constructor; it is not derived from mHostTransferCount or
     * any other field.
     */
    public int getHostTotalRegDCount() {
        return mHostTotalRegDCount;
    }

    public int getHostTransferCount() {
        return mHostTransferCount;
    }

    /**
     * The id is a String kept as given; since the class has no equals, matching accounts by id
     * must compare this value explicitly.
     */
    public String getId() {
        return mId;
    }

    public String getInterestPriorYearToDate() {
        return mInterestPriorYearToDate;
    }

    public String getInterestRate() {
        return mInterestRate;
    }

    public String getInterestYearToDate() {
        return mInterestYearToDate;
    }

    public String getIssueAmount() {
        return mIssueAmount;
    }

    public String getIssueDate() {
        return mIssueDate;
    }

    public String getLastDividendAmount() {
        return mLastDividendAmount;
    }

    public String getLastInterestPaymentAmount() {
        return mLastInterestPaymentAmount;
    }

    public String getLastInterestPaymentDate() {
        return mLastInterestPaymentDate;
    }

    public String getLastPrincipalPaymentAmount() {
        return mLastPrincipalPaymentAmount;
    }

    public String getLastStatementBalance() {
        return mLastStatementBalance;
    }

    public String getLastStatementEndDate() {
        return mLastStatementEndDate;
    }

    public String getLastStatementStartDate() {
        return mLastStatementStartDate;
    }

    public String getLateChargesDue() {
        return mLateChargesDue;
    }

    public String getLoanOriginalAmount() {
        return mLoanOriginalAmount;
    }

    public String getLoanOriginationDate() {
        return mLoanOriginationDate;
    }

    public String getMasterLoanAccountNumber() {
        return mMasterLoanAccountNumber;
    }

    public String getMaturityDate() {
        return mMaturityDate;
    }

    /**
     * Paired by name with getHostTotalRegDCount, but this class never compares the two, so any
     * limit check belongs to the caller.
     */
    public int getMaxRegDCount() {
        return mMaxRegDCount;
    }

    public int getMaxTransferCount() {
        return mMaxTransferCount;
    }

    public String getMicrNumber() {
        return mMicrNumber;
    }

    public String getMinimumDueAmount() {
        return mMinimumDueAmount;
    }

    public String getNextPaymentAmount() {
        return mNextPaymentAmount;
    }

    public String getNextPaymentDate() {
        return mNextPaymentDate;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getNoteNumber() {
        return mNoteNumber;
    }

    public String getOverDraftAccountNumber() {
        return mOverDraftAccountNumber;
    }

    public String getOverDraftAccountNumberHash() {
        return mOverDraftAccountNumberHash;
    }

    public String getOverDraftAvailableAmount() {
        return mOverDraftAvailableAmount;
    }

    public String getOverDraftLimit() {
        return mOverDraftLimit;
    }

    public String getOwnershipType() {
        return mOwnershipType;
    }

    public String getPastDueDate() {
        return mPastDueDate;
    }

    public String getPastDueInterestAmount() {
        return mPastDueInterestAmount;
    }

    public String getPastDuePrincipalAmount() {
        return mPastDuePrincipalAmount;
    }

    public String getPaymentRule() {
        return mPaymentRule;
    }

    public String getPayoffAmount() {
        return mPayoffAmount;
    }

    public String getPayoffByDate() {
        return mPayoffByDate;
    }

    public String getPrimaryHolderName() {
        return mPrimaryHolderName;
    }

    public String getPrimaryMemberNumber() {
        return mPrimaryMemberNumber;
    }

    public String getPrincipalBalance() {
        return mPrincipalBalance;
    }

    public String getRoutingNumber() {
        return mRoutingNumber;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTerm() {
        return mTerm;
    }

    public String getTermType() {
        return mTermType;
    }

    /**
     * Returns the AccountType object; the separate mCategory String is neither derived from it nor
     * checked against it.
     */
    public AccountType getType() {
        return mType;
    }

    /**
     * Concatenates the fields in declaration order, each name followed by '=' and its value.
     * String concatenation rules apply, so a null field prints as "null", and object fields print
     * through their own toString.
     */
    @Override
    public String toString() {
        // mHostPromotions is rendered by ArrayList.toString, which lists each promotion between
        // brackets, or prints "null" when no list was given.
        return "AccountDto{" +
                "mId=" + mId +
                ",mDisplayFlag=" + mDisplayFlag +
                ",mAccountDescription=" + mAccountDescription +
                ",mDisplayAccountNumber=" + mDisplayAccountNumber +
                ",mPrimaryMemberNumber=" + mPrimaryMemberNumber +
                ",mPrimaryHolderName=" + mPrimaryHolderName +
                ",mCategory=" + mCategory +
                ",mType=" + mType +
                ",mOwnershipType=" + mOwnershipType +
                ",mNickname=" + mNickname +
                ",mStatus=" + mStatus +
                ",mNextPaymentDate=" + mNextPaymentDate +
                ",mAchNumber=" + mAchNumber +
                ",mMicrNumber=" + mMicrNumber +
                ",mRoutingNumber=" + mRoutingNumber +
                ",mDisplayRoutingNumber=" + mDisplayRoutingNumber +
                ",mMasterLoanAccountNumber=" + mMasterLoanAccountNumber +
                ",mCreditLineNumber=" + mCreditLineNumber +
                ",mNoteNumber=" + mNoteNumber +
                ",mAnnualPercentageYield=" + mAnnualPercentageYield +
                ",mInterestRate=" + mInterestRate +
                ",mInterestYearToDate=" + mInterestYearToDate +
                ",mAccruedInterest=" + mAccruedInterest +
                ",mInterestPriorYearToDate=" + mInterestPriorYearToDate +
                ",mLastStatementStartDate=" + mLastStatementStartDate +
                ",mLastStatementEndDate=" + mLastStatementEndDate +
                ",mLastInterestPaymentAmount=" + mLastInterestPaymentAmount +
                ",mLastInterestPaymentDate=" + mLastInterestPaymentDate +
                ",mLastDividendAmount=" + mLastDividendAmount +
                ",mPaymentRule=" + mPaymentRule +
                ",mExternalBroker=" + mExternalBroker +
                ",mIssueDate=" + mIssueDate +
                ",mIssueAmount=" + mIssueAmount +
                ",mMaturityDate=" + mMaturityDate +
                ",mNextPaymentAmount=" + mNextPaymentAmount +
                ",mMinimumDueAmount=" + mMinimumDueAmount +
                ",mPrincipalBalance=" + mPrincipalBalance +
                ",mPastDuePrincipalAmount=" + mPastDuePrincipalAmount +
                ",mPastDueInterestAmount=" + mPastDueInterestAmount +
                ",mPastDueDate=" + mPastDueDate +
                ",mLastPrincipalPaymentAmount=" + mLastPrincipalPaymentAmount +
                ",mLoanOriginalAmount=" + mLoanOriginalAmount +
                ",mLoanOriginationDate=" + mLoanOriginationDate +
                ",mCreditLimit=" + mCreditLimit +
                ",mTerm=" + mTerm +
                ",mTermType=" + mTermType +
                ",mPayoffByDate=" + mPayoffByDate +
                ",mPayoffAmount=" + mPayoffAmount +
                ",mAccountNumber=" + mAccountNumber +
                ",mOverDraftAccountNumber=" + mOverDraftAccountNumber +
                ",mOverDraftLimit=" + mOverDraftLimit +
                ",mOverDraftAvailableAmount=" + mOverDraftAvailableAmount +
                ",mFiAccountType=" + mFiAccountType +
                ",mFiAccountTypeDescription=" + mFiAccountTypeDescription +
                ",mCurrentBalance=" + mCurrentBalance +
                ",mAvailableBalance=" + mAvailableBalance +
                ",mAverageDailyBalance=" + mAverageDailyBalance +
                ",mLastStatementBalance=" + mLastStatementBalance +
                ",mMaxTransferCount=" + mMaxTransferCount +
                ",mHostTransferCount=" + mHostTransferCount +
                ",mHostTotalRegDCount=" + mHostTotalRegDCount +
                ",mMaxRegDCount=" + mMaxRegDCount +
                ",mHostAccountNumberHash=" + mHostAccountNumberHash +
                ",mOverDraftAccountNumberHash=" + mOverDraftAccountNumberHash +
                ",mEscrowBalanceAmount=" + mEscrowBalanceAmount +
                ",mEscrowInterestAmount=" + mEscrowInterestAmount +
                ",mEscrowTaxDueDate=" + mEscrowTaxDueDate +
                ",mEscrowYearToDateInterestAmount=" + mEscrowYearToDateInterestAmount +
                ",mEscrowPriorYearToDateInterestAmount=" + mEscrowPriorYearToDateInterestAmount +
                ",mEscrowYearToDateTax=" + mEscrowYearToDateTax +
                ",mEscrowPriorYearToDateTax=" + mEscrowPriorYearToDateTax +
                ",mLateChargesDue=" + mLateChargesDue +
                ",mAvailableCashAdvance=" + mAvailableCashAdvance +
                ",mCashAdvanceLimit=" + mCashAdvanceLimit +
                ",mHostPromotions=" + mHostPromotions +
                '}';
    }
}

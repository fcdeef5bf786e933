/*
 * Converts one AccountsResponseModel.AccountFeatureCardModel into an EpoxyToCBSAccountMapper,
 * which is a subclass of Account. getCBSAccount reads the details, loanInfo and regDLimits
 * sections. It turns Double amounts into text through toStringOrNull and date text through
 * convertDate, then hands each value to a Builder setter. build copies all collected fields onto a
 * new Account instance in one pass. Display flags, host promotions and the account number go
 * through their own mapper builders instead of being stored raw. The Builder is mutable until
 * build, so a later setter call for the same field replaces the earlier value.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import app.banking.DateFormatter
import com.banking.core.models.response.AccountsResponseModel
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import logging.AppLogger

/**
 * The constructor is private, so instances can only come from Builder.build, which is nested
 * inside the class and can call it. The class declares no state of its own, and every value lands
 * on a property inherited from Account.
 */
class EpoxyToCBSAccountMapper private constructor() : Account() {
    /**
     * As a data class, the Builder's equals, hashCode, toString and copy use only these
     * constructor parameters. Every parameter defaults to null or false, so Builder() starts empty
     * and each field stays unset until its setter runs.
     */
    data class Builder (
        var mAccountId: String? = null,
        var mDisplayFlag: EpoxyToCBSDisplayFlagMapper? = null,
        var mHostPromotions: EpoxyToCBSHostPromotionsMapper? = null,
        var mDescription: String? = null,
        var mDisplayAccNumber: String? = null,
        var mDisplayPrimaryMemberNumber: String? = null,
        var mPrimaryHolderName: String? = null,
        var mCategory: String? = null,
        var mAccountType: String? = null,
        var mOwnershipType: String? = null,
        var mNickName: String? = null,
        var mAccountStatus: String? = null,
        var mDueDate: String? = null,
        var mRoutingNumber: String? = null,
        var mDisplayRoutingNumber: String? = null,
        var mPaymentRule: String? = null,
        var mExternalBroker: String? = null,
        var mTPVReference: String? = null,
        var mTPVProductCode: String? = null,
        var mMaturityDate: String? = null,
        var mNextPayment: String? = null,
        var mPayOff: String? = null,
        var mAccountNumber: EpoxyToCBSAccountNumberMapper? = null,
        var mOverDraftAccountNumber: String? = null,
        var mOverdraftLimit: String? = null,
        var mOverdraftBalance: String? = null,
        var mFiAccountType: String? = null,
        var mIsHeader: Boolean = false,
        var mCurrentBalance: String? = null,
        var mAvailableBalance: String? = null,
        var mAverageDailyBalance: String? = null,
        var mLastStmtBalance: String? = null,
        var mMaxTransferCount: String? = null,
        var mHostTransferCount: String? = null,
        var mHostTotalRegDCount: String? = null,
        var mMaxRegDCount: String? = null,
        var mMinimumPaymentAmount: String? = null,
        var mAchId: String? = null,
        var mMicrNumber: String? = null,
        var mMasterAccountNumber: String? = null,
        var mCreditLineNumber: String? = null,
        var mNoteNumber: String? = null,
        var mAnnualPercentageYield: String? = null,
        var mInterestRate: String? = null,
        var mInterestYearToDate: String? = null,
        var mAccruedInterest: String? = null,
        var mInterestPriorYearToDate: String? = null,
        var mLastStatementCycleDate: String? = null,
        var mLastStatementThruDate: String? = null,
        var mLastStatementStartDate: String? = null,
        var mLastStatementEndDate: String? = null,
        var mLastInterestPaymentAmount: String? = null,
        var mLastInterestPaymentDate: String? = null,
        var mLastDividendAmount: String? = null,
        var mIssueDate: String? = null,
        var mIssueAmount: String? = null,
        var mPrincipalBalance: String? = null,
        var mPastDuePrincipalAmount: String? = null,
        var mPastDueInterestAmount: String? = null,
        var mPastDueDate: String? = null,
        var mLastPrincipalPaymentAmount: String? = null,
        var mLoanOriginalAmount: String? = null,
        var mLoanOriginationDate: String? = null,
        var mCreditLimit: String? = null,
        var mTerm: String? = null,
        var mTermType: String? = null,
        var mPayoffByDate: String? = null,
        var mFiAccountTypeDescription: String? = null,
        var mEscrowBalanceAmount: String? = null,
        var mEscrowInterestAmount: String? = null,
        var mEscrowTaxDueDate: String? = null,
        var mEscrowYearToDateInterestAmount: String? = null,
        var mEscrowPriorYearToDateInterestAmount: String? = null,
        var mEscrowYearToDateTax: String? = null,
        var mEscrowPriorYearToDateTax: String? = null,
        var mLateChargesDue: String? = null,
        var mAvailableCashAdvance: String? = null,
        var mCashAdvanceLimit: String? = null,
        var mIsMxAccount: Boolean = false
    ){
        // These three fields are declared in the body rather than the constructor, so data-class
        // equals, hashCode, toString and copy ignore them, and a copy() of a Builder drops them.
        // Only the set-prefixed setters fill them, and getCBSAccount never calls those, so on that
        // path they reach build as null.
        private var mHostValueHash: String? = null
        private var mOverdraftAccountHash: String? = null
        private var mDisplayOverdraftAccount: String? = null

        // Each setter runs apply on the same Builder and returns it, which lets calls chain. A
        // setter overwrites whatever was stored before, so passing null clears a field set
        // earlier.
        fun accountId(accountId: String?): Builder = apply {this.mAccountId = accountId}
        // Unlike the plain setters, this one stores a converted object from getDisplayFlag. That
        // method is declared with a non-null return type, so mDisplayFlag holds a mapper object
        // even when the argument is null.
        fun displayFlag(displayFlag: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel?): Builder = apply {this.mDisplayFlag = getDisplayFlag(displayFlag)}
        // This wraps the list through getHostPromotions in the same way, so mHostPromotions is a
        // non-null mapper even for a null or missing promotion list.
        fun hostPromotions(hostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): Builder = apply {this.mHostPromotions = getHostPromotions(hostPromotion)}
        fun description(description: String?): Builder = apply {this.mDescription = description}
        fun displayAccNumber(displayAccountNumber: String?): Builder = apply {this.mDisplayAccNumber = displayAccountNumber}
        fun displayPrimaryMemberNumber(displayPrimaryMemberNumber: String?): Builder = apply {this.mDisplayPrimaryMemberNumber = displayPrimaryMemberNumber}
        fun primaryHolderName(primaryHolderName: String?): Builder = apply {this.mPrimaryHolderName = primaryHolderName}
        fun category(category: String?): Builder = apply {this.mCategory = category}
        fun accountType(accountType: String?): Builder = apply {this.mAccountType = accountType}
        fun ownershipType(ownershipType: String?): Builder = apply {this.mOwnershipType = ownershipType}
        fun nickName(nickName: String?): Builder = apply {this.mNickName = nickName}
        fun accountStatus(accountStatus: String?): Builder = apply {this.mAccountStatus = accountStatus}
        // The value is stored exactly as given; getCBSAccount has already reformatted it through
        // convertDate.
        fun dueDate(dueDate: String?): Builder = apply {this.mDueDate = dueDate}
        fun routingNumber(routingNumber: String?): Builder = apply {this.mRoutingNumber = routingNumber}
        fun displayRoutingNumber(displayRoutingNumber: String?): Builder = apply {this.mDisplayRoutingNumber = displayRoutingNumber}
        // The value is stored as given, but build applies toString to it. A null held here
        // therefore reaches Account as the four-letter text "null" rather than as null.
        fun paymentRule(paymentRule: String?): Builder = apply {this.mPaymentRule = paymentRule}
        fun externalBroker(externalBroker: String?): Builder = apply {this.mExternalBroker = externalBroker}
        fun tpvReference(tpvReference: String?): Builder = apply {this.mTPVReference = tpvReference}
        fun tpvProductCode(tpvProductCode: String?): Builder = apply {this.mTPVProductCode = tpvProductCode}
        fun maturityDate(maturityDate: String?): Builder = apply {this.mMaturityDate = maturityDate}
        fun nextPayment(nextPayment: String?): Builder = apply {this.mNextPayment = nextPayment}
        fun payOff(payOff: String?): Builder = apply {this.mPayOff = payOff}
        // The account number is wrapped through getAccountNumber, so mAccountNumber is a non-null
        // mapper object even when the model passed in is null.
        fun accountNumber(accountNumber: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel?): Builder = apply {this.mAccountNumber = getAccountNumber(accountNumber)}
        fun overDraftAccountNumber(overDraftAccountNumber: String?): Builder = apply {this.mOverDraftAccountNumber = overDraftAccountNumber}
        fun overdraftLimit(overdraftLimit: String?): Builder = apply {this.mOverdraftLimit = overdraftLimit}
        fun overdraftBalance(overdraftBalance: String?): Builder = apply {this.mOverdraftBalance = overdraftBalance}
        fun fiAccountType(fiAccountType: String?): Builder = apply {this.mFiAccountType = fiAccountType}
        fun currentBalance(currentBalance: String?): Builder = apply {this.mCurrentBalance = currentBalance}
        fun availableBalance(availableBalance: String?): Builder = apply {this.mAvailableBalance = availableBalance}
        fun averageDailyBalance(averageDailyBalance: String?): Builder = apply {this.mAverageDailyBalance = averageDailyBalance}
        fun lastStmtBalance(lastStmtBalance: String?): Builder = apply {this.mLastStmtBalance = lastStmtBalance}
        fun maxTransferCount(maxTransferCount: String?): Builder = apply {this.mMaxTransferCount = maxTransferCount}
        fun hostTransferCount(hostTransferCount: String?): Builder = apply {this.mHostTransferCount = hostTransferCount}
        fun hostTotalRegDCount(hostTotalRegDCount: String?): Builder = apply {this.mHostTotalRegDCount = hostTotalRegDCount}
        fun maxRegDCount(maxRegDCount: String?): Builder = apply {this.mMaxRegDCount = maxRegDCount}
        fun minimumPaymentAmount(minimumPaymentAmount: String?): Builder = apply {this.mMinimumPaymentAmount = minimumPaymentAmount}
        fun achId(achId: String?): Builder = apply {this.mAchId = achId}
        fun micrNumber(micrNumber: String?): Builder = apply {this.mMicrNumber = micrNumber}
        fun masterAccountNumber(masterAccountNumber: String?): Builder = apply {this.mMasterAccountNumber = masterAccountNumber}
        fun creditLineNumber(creditLineNumber: String?): Builder = apply {this.mCreditLineNumber = creditLineNumber}
        fun noteNumber(noteNumber: String?): Builder = apply {this.mNoteNumber = noteNumber}
        fun annualPercentageYield(annualPercentageYield: String?): Builder = apply {this.mAnnualPercentageYield = annualPercentageYield}
        fun interestRate(interestRate: String?): Builder = apply {this.mInterestRate = interestRate}
        fun interestYearToDate(interestYearToDate: String?): Builder = apply {this.mInterestYearToDate = interestYearToDate}
        fun accruedInterest(accruedInterest: String?): Builder = apply {this.mAccruedInterest = accruedInterest}
        fun interestPriorYearToDate(interestPriorYearToDate: String?): Builder = apply {this.mInterestPriorYearToDate = interestPriorYearToDate}
        // mLastStatementCycleDate is kept on the Builder by this setter.
        fun lastStatementCycleDate(lastStatementCycleDate: String?): Builder = apply {this.mLastStatementCycleDate = lastStatementCycleDate}
        fun lastStatementStartDate(lastStatementStartDate: String?): Builder = apply {this.mLastStatementStartDate = lastStatementStartDate}
        fun lastStatementEndDate(lastStatementEndDate: String?): Builder = apply {this.mLastStatementEndDate = lastStatementEndDate}
        fun lastInterestPaymentAmount(lastInterestPaymentAmount: String?): Builder = apply {this.mLastInterestPaymentAmount = lastInterestPaymentAmount}
        fun lastInterestPaymentDate(lastInterestPaymentDate: String?): Builder = apply {this.mLastInterestPaymentDate = lastInterestPaymentDate}
        fun lastDividendAmount(lastDividendAmount: String?): Builder = apply {this.mLastDividendAmount = lastDividendAmount}
        fun issueDate(issueDate: String?): Builder = apply {this.mIssueDate = issueDate}
        fun issueAmount(issueAmount: String?): Builder = apply {this.mIssueAmount = issueAmount}
        fun principalBalance(principalBalance: String?): Builder = apply {this.mPrincipalBalance = principalBalance}
        fun pastDuePrincipalAmount(pastDuePrincipalAmount: String?): Builder = apply {this.mPastDuePrincipalAmount = pastDuePrincipalAmount}
        fun pastDueInterestAmount(pastDueInterestAmount: String?): Builder = apply {this.mPastDueInterestAmount = pastDueInterestAmount}
        fun pastDueDate(pastDueDate: String?): Builder = apply {this.mPastDueDate = pastDueDate}
        fun lastPrincipalPaymentAmount(lastPrincipalPaymentAmount: String?): Builder = apply {this.mLastPrincipalPaymentAmount = lastPrincipalPaymentAmount}
        fun loanOriginalAmount(loanOriginalAmount: String?): Builder = apply {this.mLoanOriginalAmount = loanOriginalAmount}
        fun loanOriginationDate(loanOriginationDate: String?): Builder = apply {this.mLoanOriginationDate = loanOriginationDate}
        fun creditLimit(creditLimit: String?): Builder = apply {this.mCreditLimit = creditLimit}
        fun term(term: String?): Builder = apply {this.mTerm = term}
        fun termType(termType: String?): Builder = apply {this.mTermType = termType}
        fun payoffByDate(payoffByDate: String?): Builder = apply {this.mPayoffByDate = payoffByDate}
        fun fiAccountTypeDescription(fiAccountTypeDescription: String?): Builder = apply {this.mFiAccountTypeDescription = fiAccountTypeDescription}
        fun escrowBalanceAmount(escrowBalanceAmount: String?): Builder = apply {this.mEscrowBalanceAmount = escrowBalanceAmount}
        fun escrowInterestAmount(escrowInterestAmount: String?): Builder = apply {this.mEscrowInterestAmount = escrowInterestAmount}
        fun escrowTaxDueDate(escrowTaxDueDate: String?): Builder = apply {this.mEscrowTaxDueDate = escrowTaxDueDate}
        fun escrowYearToDateInterestAmount(escrowYearToDateInterestAmount: String?): Builder = apply {this.mEscrowYearToDateInterestAmount = escrowYearToDateInterestAmount}
        fun escrowPriorYearToDateInterestAmount(escrowPriorYearToDateInterestAmount: String?): Builder = apply {this.mEscrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount}
        fun escrowYearToDateTax(escrowYearToDateTax: String?): Builder = apply {this.mEscrowYearToDateTax = escrowYearToDateTax}
        fun escrowPriorYearToDateTax(escrowPriorYearToDateTax: String?): Builder = apply {this.mEscrowPriorYearToDateTax = escrowPriorYearToDateTax}
        fun lateChargesDue(lateChargesDue: String?): Builder = apply {this.mLateChargesDue = lateChargesDue}
        fun availableCashAdvance(availableCashAdvance: String?): Builder = apply {this.mAvailableCashAdvance = availableCashAdvance}
        fun cashAdvanceLimit(cashAdvanceLimit: String?): Builder = apply {this.mCashAdvanceLimit = cashAdvanceLimit}
        // These three setters are the only way to fill the private body fields declared above.
        fun setHostValueHash(hostValueHash: String?): Builder = apply {this.mHostValueHash = hostValueHash}
        fun setOverdraftAccountHash(overdraftAccountHash: String?): Builder = apply {this.mOverdraftAccountHash = overdraftAccountHash}
        fun setDisplayOverdraftAccount(displayOverdraftAccount: String?): Builder = apply {this.mDisplayOverdraftAccount = displayOverdraftAccount}
        // A nullable flag is collapsed to a plain Boolean: true stays true, while false and null
        // both store false.
        fun mxAccount(mxAccount: Boolean?): Builder = apply {this.mIsMxAccount = mxAccount == true}


        // Each call creates a fresh instance through the private constructor and assigns the
        // Builder's current values to it. The Builder itself is left unchanged, so build can be
        // called again, possibly after further setter calls.
        fun build(): EpoxyToCBSAccountMapper = EpoxyToCBSAccountMapper().apply {
            // The Builder's account id is stored in Account's acctIdentifier property.
            this.acctIdentifier = mAccountId
            this.displayFlag = mDisplayFlag
            this.hostPromotions = mHostPromotions
            this.description = mDescription
            this.displayAccNumber = mDisplayAccNumber
            this.displayPrimaryMemberNumber = mDisplayPrimaryMemberNumber
            this.primaryHolderName = mPrimaryHolderName
            this.category = mCategory
            this.accountType = mAccountType
            this.ownershipType = mOwnershipType
            this.nickName = mNickName
            this.accountStatus = mAccountStatus
            this.dueDate = mDueDate
            this.routingNumber = mRoutingNumber
            this.displayRoutingNumber = mDisplayRoutingNumber
            // toString on a nullable String gives "null" for a missing rule; any other text passes
            // through unchanged.
            this.paymentRule = mPaymentRule.toString()
            this.externalBroker = mExternalBroker
            this.tpvReference = mTPVReference
            this.tpvProductCode = mTPVProductCode
            this.maturityDate = mMaturityDate
            this.nextPayment = mNextPayment
            // mPayOff is stored under Account's payOffAmount property.
            this.payOffAmount = mPayOff
            this.accountNumber = mAccountNumber
            this.overDraftAccountNumber = mOverDraftAccountNumber
            this.overdraftLimit = mOverdraftLimit
            this.overdraftBalance = mOverdraftBalance
            this.fiAccountType = mFiAccountType
            this.currentBalance = mCurrentBalance
            this.availableBalance = mAvailableBalance
            this.averageDailyBalance = mAverageDailyBalance
            // The last statement balance is stored under Account's lastStateMentBal property.
            this.lastStateMentBal = mLastStmtBalance
            this.maxTransferCount = mMaxTransferCount
            this.hostTransferCount = mHostTransferCount
            this.hostTotalRegDCount = mHostTotalRegDCount
            this.maxRegDCount = mMaxRegDCount
            this.minimumPaymentAmount = mMinimumPaymentAmount
            this.achId = mAchId
            this.micrNumber = mMicrNumber
            this.masterAccountNumber = mMasterAccountNumber
            this.creditLineNumber = mCreditLineNumber
            this.noteNumber = mNoteNumber
            this.annualPercentageYield = mAnnualPercentageYield
            this.interestRate = mInterestRate
            this.interestYearToDate = mInterestYearToDate
            this.accruedInterest = mAccruedInterest
            this.interestPriorYearToDate = mInterestPriorYearToDate
            this.lastStatementStartDate = mLastStatementStartDate
            this.lastStatementEndDate = mLastStatementEndDate
            this.lastInterestPaymentAmount = mLastInterestPaymentAmount
            this.lastInterestPaymentDate = mLastInterestPaymentDate
            this.lastDividendAmount = mLastDividendAmount
            this.issueDate = mIssueDate
            this.issueAmount = mIssueAmount
            this.principalBalance = mPrincipalBalance
            this.pastDuePrincipalAmount = mPastDuePrincipalAmount
            this.pastDueInterestAmount = mPastDueInterestAmount
            this.pastDueDate = mPastDueDate
            this.lastPrincipalPaymentAmount = mLastPrincipalPaymentAmount
            this.loanOriginalAmount = mLoanOriginalAmount
            this.loanOriginationDate = mLoanOriginationDate
            this.creditLimit = mCreditLimit
            this.term = mTerm
            this.termType = mTermType
            this.payoffByDate = mPayoffByDate
            this.fiAccountTypeDescription = mFiAccountTypeDescription
            this.escrowBalanceAmount = mEscrowBalanceAmount
            this.escrowInterestAmount = mEscrowInterestAmount
            this.escrowTaxDueDate = mEscrowTaxDueDate
            this.escrowYearToDateInterestAmount = mEscrowYearToDateInterestAmount
            this.escrowPriorYearToDateInterestAmount = mEscrowPriorYearToDateInterestAmount
            this.escrowYearToDateTax = mEscrowYearToDateTax
            this.escrowPriorYearToDateTax = mEscrowPriorYearToDateTax
            this.lateChargesDue = mLateChargesDue
            this.availableCashAdvance = mAvailableCashAdvance
            this.cashAdvanceLimit = mCashAdvanceLimit
            this.hostValueHash = mHostValueHash
            this.overdraftAccountHash = mOverdraftAccountHash
            this.displayOverdraftAccount = mDisplayOverdraftAccount
            // mIsMxAccount is never null (see the mxAccount setter), so Account always receives
            // true or false here.
            this.mxAccount = mIsMxAccount
        }

        // This forwards the raw model, null included, to EpoxyToCBSDisplayFlagMapper.Builder and
        // returns the built result. How a null model is turned into field values is decided inside
        // that mapper.
        fun getDisplayFlag(displayFlag: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel?): EpoxyToCBSDisplayFlagMapper {
            return EpoxyToCBSDisplayFlagMapper.Builder(displayFlag).build()
        }
        // This has the same shape as getDisplayFlag: the list, possibly null, goes to
        // EpoxyToCBSHostPromotionsMapper.Builder and the built mapper is returned.
        fun getHostPromotions(hostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): EpoxyToCBSHostPromotionsMapper {
            return EpoxyToCBSHostPromotionsMapper.Builder(hostPromotion).build()
        }
        // This has the same shape again: the raw account number model goes to
        // EpoxyToCBSAccountNumberMapper.Builder and the built mapper is returned.
        fun getAccountNumber(accountNumber: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel?): EpoxyToCBSAccountNumberMapper {
            return EpoxyToCBSAccountNumberMapper.Builder(accountNumber).build()
        }
    }


    /**
     * The companion holds the entry point and its helpers. toStringOrNull is declared here as a
     * member extension, so it can only be used where the companion is in scope, as it is inside
     * getCBSAccount.
     */
    companion object {
        @JvmStatic
        fun getCBSAccount(account: AccountsResponseModel.AccountFeatureCardModel): EpoxyToCBSAccountMapper {
            // When details is null, every field read from it becomes null. The display flag and
            // account number setters still build their mapper objects, just from null input.
            val details = account.details
            // loanInfo is read through details, so missing details also means missing loan info.
            // Host promotions, due date, payment rule and all the escrow values come from this
            // section.
            val loanInfo = details?.loanInfo
            // regDLimits is also reached through details and feeds only the four RegD count
            // setters.
            val regDLimits = details?.regDLimits
            // The call order matters where a setter appears twice. payOff is set first from
            // payoffAmount.toString(), which gives the text "null" for a missing value, and then
            // again later with toStringOrNull(). The later value wins, so a missing payoff ends as
            // null and NaN also ends as null. fiAccountType is likewise set twice, and the later
            // call gives null for a missing type. All four RegD counts give null when regDLimits
            // is missing.
            // lastStatementStartDate and lastStatementEndDate come from the cycle and thru dates,
            // and mLastStatementCycleDate is never set on this path. The interest and escrow
            // year-to-date amounts are passed as plain amounts, with NaN read as null.
            return Builder()
                .accountId(account.id)
                .displayFlag(details?.displayFlag)
                .hostPromotions(loanInfo?.hostPromotion)
                .description(details?.description)
                .displayAccNumber(details?.displayAccountNumber)
                .displayPrimaryMemberNumber(details?.displayPrimaryHolderId)
                .primaryHolderName(details?.primaryHolderName)
                .category(details?.category)
                .accountType(details?.accountType)
                .ownershipType(details?.ownershipType)
                .nickName(details?.nickname)
                .accountStatus(details?.accountStatus)
                .dueDate(convertDate(loanInfo?.nextPaymentDate))
                .routingNumber(details?.routingNumber)
                .displayRoutingNumber(details?.displayRoutingNumber)
                .paymentRule(loanInfo?.paymentRule.toString())
                .externalBroker(details?.externalBroker)
                .tpvReference(details?.tpvReference)
                .tpvProductCode(details?.tpvProductCode)
                .maturityDate(convertDate(details?.maturityDate))
                .nextPayment(loanInfo?.nextPaymentAmount?.toStringOrNull())
                .payOff(loanInfo?.payoffAmount.toString())
                .accountNumber(details?.accountNumber)
                .overDraftAccountNumber(details?.overdraftAccountNumber)
                .overdraftLimit(details?.overdraftLimit?.toStringOrNull())
                .overdraftBalance(details?.overdraftAvailableAmount?.toStringOrNull())
                .fiAccountType(details?.fiAccountTypeObject?.type.toString())
                .fiAccountTypeDescription(details?.fiAccountTypeObject?.description)
                .currentBalance(details?.balance?.toStringOrNull())
                .availableBalance(details?.availableBalance?.toStringOrNull())
                .averageDailyBalance(details?.averageDailyBalance?.toStringOrNull())
                .lastStmtBalance(details?.lastStatementBalance?.toStringOrNull())
                .maxTransferCount(regDLimits?.maxTransferCount?.toString())
                .hostTransferCount(regDLimits?.hostTransferCount?.toString())
                .hostTotalRegDCount(regDLimits?.hostTotalRegDCount?.toString())
                .maxRegDCount(regDLimits?.maxRegDCount?.toString())
                .minimumPaymentAmount(loanInfo?.minPaymentAmount?.toStringOrNull())
                .achId(details?.achId)
                .micrNumber(details?.micrNumber)
                .masterAccountNumber(details?.masterAccountNumber)
                .creditLineNumber(details?.creditLineNumber)
                .noteNumber(details?.noteNumber)
                .annualPercentageYield(details?.annualPercentageYield?.toStringOrNull())
                .interestRate(details?.interestRate?.toStringOrNull())
                .interestYearToDate(details?.interestYearToDate?.toStringOrNull())
                .accruedInterest(details?.accruedInterest?.toStringOrNull())
                .interestPriorYearToDate(details?.interestPriorYearToDate?.toStringOrNull())
                .lastStatementStartDate(convertDate(details?.lastStatementCycleDate))
                .lastStatementEndDate(convertDate(details?.lastStatementThruDate))
                .lastInterestPaymentAmount(details?.lastInterestPaymentAmount?.amount?.toStringOrNull())
                .lastInterestPaymentDate(convertDate(details?.lastInterestPaymentDate))
                .lastDividendAmount(details?.lastDividendAmount?.toStringOrNull())
                .issueDate(convertDate(details?.issueDate))
                .issueAmount(details?.issueAmount?.toStringOrNull())
                .principalBalance(details?.currentPrincipalBalance?.toStringOrNull())
                .pastDuePrincipalAmount(loanInfo?.pastDuePrincipal?.toStringOrNull())
                .pastDueInterestAmount(loanInfo?.pastDueInterest?.toStringOrNull())
                .pastDueDate(convertDate(loanInfo?.datePastDue))
                .lastPrincipalPaymentAmount(loanInfo?.lastPrincipalPaid?.toStringOrNull())
                .loanOriginalAmount(loanInfo?.loanOriginationAmount?.toStringOrNull())
                .loanOriginationDate(convertDate(loanInfo?.originatedOn))
                .creditLimit(loanInfo?.creditLimit?.toStringOrNull())
                .term(loanInfo?.loanTerm?.toString())
                .termType(loanInfo?.loanTermType)
                .payOff(loanInfo?.payoffAmount?.toStringOrNull())
                .payoffByDate(convertDate(loanInfo?.payoffBy))
                .fiAccountType(details?.fiAccountTypeObject?.type?.toString())
                .escrowBalanceAmount(loanInfo?.escrowBalance?.toStringOrNull())
                .escrowInterestAmount(loanInfo?.escrowInterestEarned?.toStringOrNull())
                .escrowTaxDueDate(convertDate(loanInfo?.escrowTaxDueDate))
                .escrowPriorYearToDateInterestAmount(loanInfo?.escrowPriorYearToDate?.toStringOrNull())
                .escrowYearToDateInterestAmount(loanInfo?.escrowYearToDate?.toStringOrNull())
                .escrowYearToDateTax(loanInfo?.taxYearToDate?.toStringOrNull())
                .escrowPriorYearToDateTax(loanInfo?.taxPriorYearToDate?.toStringOrNull())
                .lateChargesDue(details?.lateChargesDue?.toStringOrNull())
                .availableCashAdvance(details?.availableCashAdvance?.toStringOrNull())
                .cashAdvanceLimit(details?.cashAdvanceLimit?.toStringOrNull())
                .mxAccount(account.mxAccount)
                .build()
        }

        /**
         * NaN maps to null, and every other value uses Double.toString. For example, 1250.5 gives
         * "1250.5" and 2.0 gives "2.0" with its trailing zero. Ten million gives "1.0E7" in
         * exponent form, and infinities come out as "Infinity". Callers invoke it through ?., so a
         * null Double never reaches it and yields null directly.
         */
        fun Double.toStringOrNull(): String? {
            // isNaN() is needed because NaN never compares equal to itself, so an equality test
            // against Double.NaN would not catch it.
            return if (!isNaN()) this.toString() else null
        }

        // Reformats an MM/dd/yyyy date; null when the text is blank or cannot be parsed.
        fun convertDate(dateText: String?): String? {
            // isNullOrEmpty smart-casts dateText to non-null, which is what lets trim compile
            // here. The second test rejects whitespace-only text. Text that has real content plus
            // surrounding spaces passes this check, but parse receives it untrimmed, fails, and
            // the method returns null from the catch block.
            if (dateText.isNullOrEmpty() || dateText.trim().isEmpty()) {
                return null
            }

            // MM and dd are fixed two-digit fields, so a month or day written with one digit, or a
            // dash instead of a slash, fails to parse. A new formatter is built on every call.
            val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
            return try {
                // A mismatch with the pattern makes parse throw, and that exception is caught
                // below. A successful parse gives a date with no time or zone attached.
                val date = LocalDate.parse(dateText, formatter)
                // The date is anchored to midnight in the device's default zone. The resulting
                // instant therefore depends on where the code runs, even though the input text
                // carries no zone.
                val instant = date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()
                // Despite its name, nextDay holds the start of the parsed day itself, converted to
                // java.util.Date for the DateFormatter call.
                val nextDay = Date.from(instant)
                // The text returned here becomes the value stored in the date fields of Account,
                // such as the due date, maturity date and past-due date.
                DateFormatter.format("yyyy-MM-dd-hh:mm", nextDay)
            } catch (e: Exception) {
                AppLogger.log("Date could not be parsed")
                // Callers get the same null for unparseable text as for blank input, so the two
                // cases cannot be told apart from the result.
                null
            }
        }
    }
}

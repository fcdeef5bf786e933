/*
 * Part of the maker's account model (com.di.cmf.accounts), written from its callers: turns an
 * account (AccountDto) into labelled display attributes.
 */
package com.di.cmf.accounts;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the display form of an account. Each attribute carries its key, a label the screens
 * map to their own text ("Current", "RoutingNumber", ...) and the raw value; empty values and
 * attributes the institution suppresses are left out.
 */
public final class AccountManager {

    /**
     * Package-private constructor, so only code in com.di.cmf.accounts can create one; the class
     * has no fields, so every instance behaves the same.
     */
    AccountManager() {
    }

    /**
     * The account must be non-null, while config and suppressed may be null. The order of the add
     * calls below is the order in which attributes appear in each list, so reordering them
     * reorders what the screens show.
     */
    public NativeAccount toNativeAccount(AccountDto account, AccountConfig config,
                                         NativeSuppressedAttributes suppressed) {
        // A null suppression set is replaced by one built from null, so every later contains call
        // can run without a null check.
        final NativeSuppressedAttributes hidden = suppressed != null ? suppressed
                : new NativeSuppressedAttributes(null);
        // The loan flag changes only the label of the current balance ("Outstanding" rather than
        // "Current"). A null account type counts as not a loan.
        final boolean loan = account.getType() != null && account.getType().isLoan();

        final List<NativeAccountAttribute> summary = new ArrayList<>();
        add(summary, hidden, NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT, loan ? "Outstanding" : "Current",
                account.getCurrentBalance());
        add(summary, hidden, NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT, "Available", account.getAvailableBalance());
        add(summary, hidden, NativeAccountAttributeKey.DUE_AMOUNT, "DueAmount", account.getNextPaymentAmount());
        add(summary, hidden, NativeAccountAttributeKey.DUE_DATE, "DueDate", account.getNextPaymentDate());

        final List<NativeAccountAttribute> more = new ArrayList<>();
        add(more, hidden, NativeAccountAttributeKey.ACCOUNT_TYPE, "Type", account.getFiAccountTypeDescription());
        // accountNumber is called here and again for the returned NativeAccount, so the detail
        // attribute and the header number are masked the same way.
        add(more, hidden, NativeAccountAttributeKey.ACCOUNT_NUMBER, "Number", accountNumber(account, config));
        add(more, hidden, NativeAccountAttributeKey.ROUTING_NUMBER, "RoutingNumber", account.getDisplayRoutingNumber());
        add(more, hidden, NativeAccountAttributeKey.MASTER_ACCOUNT_NUMBER, "MasterAccountNumber", account.getMasterLoanAccountNumber());
        add(more, hidden, NativeAccountAttributeKey.CREDIT_LINE_NUMBER, "CreditLineNumber", account.getCreditLineNumber());
        add(more, hidden, NativeAccountAttributeKey.NOTE_NUMBER, "NoteNumber", account.getNoteNumber());
        add(more, hidden, NativeAccountAttributeKey.ACH_NUMBER, "AchNumber", account.getAchNumber());
        add(more, hidden, NativeAccountAttributeKey.MICR_NUMBER, "MicrNumber", account.getMicrNumber());
        add(more, hidden, NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT, "AverageDailyBalance", account.getAverageDailyBalance());
        add(more, hidden, NativeAccountAttributeKey.PRINCIPAL_BALANCE_AMOUNT, "PrincipalBalance", account.getPrincipalBalance());
        add(more, hidden, NativeAccountAttributeKey.MINIMUM_DUE_AMOUNT, "MinimumDueAmount", account.getMinimumDueAmount());
        add(more, hidden, NativeAccountAttributeKey.PAYOFF_AMOUNT, "PayOffAmount", account.getPayoffAmount());
        add(more, hidden, NativeAccountAttributeKey.PAYOFF_BY_DATE, "PayoffByDate", account.getPayoffByDate());
        add(more, hidden, NativeAccountAttributeKey.LINE_OF_CREDIT_LIMIT, "LineOfCreditLimit", account.getCreditLimit());
        add(more, hidden, NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE, "AvailableCashAdvance", account.getAvailableCashAdvance());
        add(more, hidden, NativeAccountAttributeKey.CASH_ADVANCE_LIMIT, "CashAdvanceLimit", account.getCashAdvanceLimit());
        add(more, hidden, NativeAccountAttributeKey.ISSUE_DATE, "IssueDate", account.getIssueDate());
        add(more, hidden, NativeAccountAttributeKey.ISSUED_AMOUNT, "IssueAmount", account.getIssueAmount());
        add(more, hidden, NativeAccountAttributeKey.MATURITY_DATE, "MaturityDate", account.getMaturityDate());
        add(more, hidden, NativeAccountAttributeKey.TERM, "Term", account.getTerm());
        add(more, hidden, NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD, "AnnualPercentageYield", account.getAnnualPercentageYield());
        add(more, hidden, NativeAccountAttributeKey.INTEREST_RATE, "InterestRate", account.getInterestRate());
        add(more, hidden, NativeAccountAttributeKey.INTEREST_AMOUNT_YEAR_TO_DATE, "InterestYearToDate", account.getInterestYearToDate());
        add(more, hidden, NativeAccountAttributeKey.INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE, "InterestPriorYearToDate", account.getInterestPriorYearToDate());
        add(more, hidden, NativeAccountAttributeKey.ACCRUED_INTEREST_AMOUNT, "AccruedInterest", account.getAccruedInterest());
        add(more, hidden, NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT, "LastInterestPaymentAmount", account.getLastInterestPaymentAmount());
        add(more, hidden, NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_DATE, "LastInterestPaymentDate", account.getLastInterestPaymentDate());
        add(more, hidden, NativeAccountAttributeKey.LAST_DIVIDEND_AMOUNT, "LastDividendAmount", account.getLastDividendAmount());
        add(more, hidden, NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT, "LastPrincipalPaymentAmount", account.getLastPrincipalPaymentAmount());
        add(more, hidden, NativeAccountAttributeKey.LOAN_ORIGINAL_AMOUNT, "LoanOriginalAmount", account.getLoanOriginalAmount());
        add(more, hidden, NativeAccountAttributeKey.LOAN_ORIGINATION_DATE, "LoanOriginationDate", account.getLoanOriginationDate());
        add(more, hidden, NativeAccountAttributeKey.STATEMENT_START_DATE, "StatementStartDate", account.getLastStatementStartDate());
        add(more, hidden, NativeAccountAttributeKey.STATEMENT_END_DATE, "StatementEndDate", account.getLastStatementEndDate());
        add(more, hidden, NativeAccountAttributeKey.STATEMENT_BALANCE_AMOUNT, "StatementBalance", account.getLastStatementBalance());
        add(more, hidden, NativeAccountAttributeKey.PAST_DUE_DATE, "PastDueDate", account.getPastDueDate());
        add(more, hidden, NativeAccountAttributeKey.PAST_DUE_PRINCIPAL_AMOUNT, "PastDuePrincipalAmount", account.getPastDuePrincipalAmount());
        add(more, hidden, NativeAccountAttributeKey.PAST_DUE_INTEREST_AMOUNT, "PastDueInterestAmount", account.getPastDueInterestAmount());
        add(more, hidden, NativeAccountAttributeKey.LATE_CHARGES_DUE, "LateChargesDue", account.getLateChargesDue());
        add(more, hidden, NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER, "OverdraftAccountNumber", account.getOverDraftAccountNumber());
        add(more, hidden, NativeAccountAttributeKey.OVERDRAFT_LIMIT, "OverdraftLimit", account.getOverDraftLimit());
        add(more, hidden, NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT, "OverdraftAvailableAmount", account.getOverDraftAvailableAmount());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_BALANCE_AMOUNT, "EscrowBalance", account.getEscrowBalanceAmount());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_INTEREST_EARNED, "EscrowInterestEarned", account.getEscrowInterestAmount());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_YEAR_TO_DATE_INTEREST, "EscrowYearToDateInterest", account.getEscrowYearToDateInterestAmount());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_PRIOR_YEAR_TO_DATE_INTEREST, "EscrowPriorYearToDateInterest", account.getEscrowPriorYearToDateInterestAmount());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_YEAR_TO_DATE_TAX_AMOUNT, "EscrowYearToDateTax", account.getEscrowYearToDateTax());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_LAST_YEAR_TAX_AMOUNT, "EscrowPriorYearToDateTax", account.getEscrowPriorYearToDateTax());
        add(more, hidden, NativeAccountAttributeKey.ESCROW_TAX_DUE_DATE, "EscrowTaxDueDate", account.getEscrowTaxDueDate());
        // Transfer usage is added only when the account's transfer maximum is above zero and the
        // key is not suppressed. It bypasses add, so its text is never blank-checked. The gate
        // tests getMaxTransferCount even when the shown maximum comes from the Reg D fields.
        if (account.getMaxTransferCount() > 0 && !hidden.contains(NativeAccountAttributeKey.TRANSFER_USAGE_STATS)) {
            // When config asks for total Reg D counting, both the used count and the maximum come
            // from the Reg D getters; otherwise both come from the transfer getters. For example,
            // a host transfer count of 2 and a maximum of 6 give "2 of 6".
            final int used = config != null && config.getUseTotalTransferCountForRegD()
                    ? account.getHostTotalRegDCount() : account.getHostTransferCount();
            final int max = config != null && config.getUseTotalTransferCountForRegD()
                    ? account.getMaxRegDCount() : account.getMaxTransferCount();
            more.add(new NativeAccountAttribute(NativeAccountAttributeKey.TRANSFER_USAGE_STATS, "Transfers",
                    used + " of " + max));
        }

        // A null promotion list from the host gives an empty list here, not null.
        final List<NativeHostPromotion> promotions = new ArrayList<>();
        if (account.getHostPromotions() != null) {
            for (final HostPromotion promotion : account.getHostPromotions()) {
                final List<NativeAccountAttribute> items = new ArrayList<>();
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_NAME, "Name", promotion.getName());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TYPE, "Type", promotion.getType());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_RATE, "Rate", promotion.getRate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_BALANCE, "Balance", promotion.getBalance());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE, "StartDate", promotion.getEffectiveDate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE, "EndDate", promotion.getTerminationDate());
                add(items, hidden, NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE, "ExpiryDate", promotion.getExpiredDate());
                // A promotion whose fields are all blank or suppressed is dropped, so the result
                // may hold fewer promotions than the host sent.
                if (!items.isEmpty()) {
                    promotions.add(new NativeHostPromotion(items));
                }
            }
        }

        // A nickname that is null, empty or only spaces falls back to the account description,
        // which is used as it is even if blank.
        final String name = notBlank(account.getNickname()) ? account.getNickname() : account.getAccountDescription();
        // With member numbers hidden, the holder line is the name alone (possibly null); otherwise
        // join appends the member number.
        final String holder = config != null && config.getHideMemberNumber()
                ? account.getPrimaryHolderName()
                : join(account.getPrimaryHolderName(), account.getPrimaryMemberNumber());
        // The flag reads the raw past-due values, not the attribute lists. Suppressing only
        // PAST_DUE_DATE or the amount keys therefore does not clear it; only suppressing
        // SHOW_PAST_DUE does.
        final boolean pastDue = !hidden.contains(NativeAccountAttributeKey.SHOW_PAST_DUE)
                && (notBlank(account.getPastDueDate())
                || positive(account.getPastDuePrincipalAmount())
                || positive(account.getPastDueInterestAmount()));
        return new NativeAccount(name, holder, accountNumber(account, config), pastDue,
                new NativeAccountAttributes(summary), new NativeAccountAttributes(more),
                new NativeHostPromotions(promotions));
    }

    /** The number to show: masked to its last four characters when the institution asks for it. */
    private static String accountNumber(AccountDto account, AccountConfig config) {
        // The structured number's display value wins when it is not blank; otherwise the flat
        // display number is used, and that may be null.
        final String number = account.getAccountNumber() != null && notBlank(account.getAccountNumber().getDisplayValue())
                ? account.getAccountNumber().getDisplayValue() : account.getDisplayAccountNumber();
        // The number is returned unmasked when it is null, when there is no config, when masking
        // is off, or when it has four characters or fewer. For example, "123456789" with masking
        // on becomes "*6789", while "1234" stays "1234".
        if (number == null || config == null || !config.getMaskAccountNumbers() || number.length() <= 4) {
            return number;
        }
        return "*" + number.substring(number.length() - 4);
    }

    private static void add(List<NativeAccountAttribute> list, NativeSuppressedAttributes hidden,
                            NativeAccountAttributeKey key, String label, String value) {
        // This is the single gate for almost every attribute: it skips blank values and suppressed
        // keys, so no list entry ever carries an empty value.
        if (notBlank(value) && !hidden.contains(key)) {
            list.add(new NativeAccountAttribute(key, label, value));
        }
    }

    private static boolean notBlank(String value) {
        // trim removes leading and trailing spaces and control characters, so a value made only of
        // spaces counts as blank.
        return value != null && !value.trim().isEmpty();
    }

    private static boolean positive(String amount) {
        if (!notBlank(amount)) {
            return false;
        }
        try {
            // Everything except digits, dots and minus signs is stripped before parsing, so
            // "$1,250.00" becomes "1250.00", which is positive. Zero and negative amounts give
            // false. Leftovers that BigDecimal rejects, such as "" from "$" or "1.2.3", throw
            // NumberFormatException and are treated as not positive.
            return new BigDecimal(amount.replaceAll("[^0-9.\\-]", "")).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A blank member number returns the holder as it is, even if null. A blank holder returns the
     * member number alone. Otherwise the two are joined with one space, so "Holder" and "1234"
     * give "Holder 1234".
     */
    private static String join(String holder, String memberNumber) {
        if (!notBlank(memberNumber)) {
            return holder;
        }
        return notBlank(holder) ? holder + " " + memberNumber : memberNumber;
    }
}

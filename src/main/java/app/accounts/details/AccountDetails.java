/*
 * Wraps one banking-library Account for an account details screen and turns it into labelled,
 * formatted rows. The constructor builds an AccountDto, a masking and transfer AccountConfig and a
 * suppressed-attribute list, hands all three to the shared account manager, and keeps the
 * NativeAccount it returns, or null if any step throws. getTitleText, getSummaryItems and
 * getHostPromotionItems all read that stored native account. The two item lists keep only
 * attributes that pass isDisplayable and wrap each in an AccountAttributeItem. That item resolves
 * its label, value, colour and spoken text on each call through getLabelText, formatValue and the
 * accounts configuration.
 */
package app.accounts.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountConfig;
import com.di.cmf.accounts.AccountDto;
import com.di.cmf.accounts.AccountManagerProvider;
import com.di.cmf.accounts.AccountNumber;
import com.di.cmf.accounts.AccountType;
import com.di.cmf.accounts.DisplayFlag;
import com.di.cmf.accounts.HostPromotion;
import com.di.cmf.accounts.NativeAccount;
import com.di.cmf.accounts.NativeAccountAttribute;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.di.cmf.accounts.NativeHostPromotion;
import com.di.cmf.accounts.NativeHostPromotions;
import com.di.cmf.accounts.NativeSuppressedAttributes;

import app.banking.AccessibilityUtils;
import app.banking.AccountHelper;
import app.banking.DateFormatter;
import app.labels.LabelFormatter;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Immutable after construction: account and nativeAccount are final, and all configuration is
 * fetched from ServiceLocator on demand rather than cached here.
 */
public final class AccountDetails {
    /**
     * Translates configured suppressed-field names into attribute keys for
     * buildSuppressedAttributes, which is its only reader here. A name missing from the map
     * suppresses nothing, so a new suppressible attribute needs its lower-case configuration name
     * added here.
     */
    public static final HashMap<String, NativeAccountAttributeKey> attributeKeysByName;

    static {
        // Keys are lower case because suppressed field names are lower-cased before the lookup.
        attributeKeysByName = new HashMap<>();
        attributeKeysByName.put(
                "achid",
                NativeAccountAttributeKey.ACH_NUMBER);
        attributeKeysByName.put(
                "annualpercentageyield",
                NativeAccountAttributeKey.ANNUAL_PERCENTAGE_YIELD);
        attributeKeysByName.put(
                "interestrate",
                NativeAccountAttributeKey.INTEREST_RATE);
        attributeKeysByName.put(
                "lastinterestpaid",
                NativeAccountAttributeKey.LAST_INTEREST_PAYMENT_AMOUNT);
        attributeKeysByName.put(
                "lastprincipalpaid",
                NativeAccountAttributeKey.LAST_PRINCIPAL_PAYMENT_AMOUNT);
        // The configuration name "loanterm" maps to the generic TERM key, not to a loan-specific
        // one.
        attributeKeysByName.put(
                "loanterm",
                NativeAccountAttributeKey.TERM);
        attributeKeysByName.put(
                "micrnumber",
                NativeAccountAttributeKey.MICR_NUMBER);
        attributeKeysByName.put(
                "overdraftaccountnum",
                NativeAccountAttributeKey.OVERDRAFT_ACCOUNT_NUMBER);
        attributeKeysByName.put(
                "overdraftavailableamount",
                NativeAccountAttributeKey.OVERDRAFT_AVAILABLE_AMOUNT);
        attributeKeysByName.put(
                "overdraftlimit",
                NativeAccountAttributeKey.OVERDRAFT_LIMIT);
        attributeKeysByName.put(
                "payoffamount",
                NativeAccountAttributeKey.PAYOFF_AMOUNT);
        // The short configuration name "rtn" is the only way to suppress ROUTING_NUMBER through
        // configuration.
        attributeKeysByName.put(
                "rtn",
                NativeAccountAttributeKey.ROUTING_NUMBER);
        attributeKeysByName.put(
                "averagedailybalance",
                NativeAccountAttributeKey.AVERAGE_DAILY_BALANCE_AMOUNT);
        attributeKeysByName.put(
                "hostpromotionname",
                NativeAccountAttributeKey.HOST_PROMOTION_NAME);
        attributeKeysByName.put(
                "hostpromotiontype",
                NativeAccountAttributeKey.HOST_PROMOTION_TYPE);
        attributeKeysByName.put(
                "hostpromotionrate",
                NativeAccountAttributeKey.HOST_PROMOTION_RATE);
        attributeKeysByName.put(
                "hostpromotionbalance",
                NativeAccountAttributeKey.HOST_PROMOTION_BALANCE);
        attributeKeysByName.put(
                "hostpromotiontransactionstartdate",
                NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_START_DATE);
        attributeKeysByName.put(
                "hostpromotiontransactionenddate",
                NativeAccountAttributeKey.HOST_PROMOTION_TRANSACTION_END_DATE);
        // The configuration name carries "transaction" but maps to HOST_PROMOTION_EXPIRATION_DATE,
        // whose key name does not.
        attributeKeysByName.put(
                "hostpromotiontransactionexpirationdate",
                NativeAccountAttributeKey.HOST_PROMOTION_EXPIRATION_DATE);
    }

    /**
     * The source account, also read later for category, type and the available-balance check in
     * toAccountDto.
     */
    @NonNull
    public final Account account;
    /**
     * Null whenever the constructor's conversion threw. getTitleText and both item builders check
     * it and fall back to "" or an empty list.
     */
    @Nullable
    public final NativeAccount nativeAccount;

    /**
     * The conversion runs once, here. Later changes to configuration or to the Account do not
     * reach nativeAccount; a new AccountDetails must be built to see them.
     */
    public AccountDetails(@NonNull Account account) {
        this.account = account;
        NativeAccount nativeAccount = null;
        try {
            // Fills the shared static manager on first use, so later instances reuse the same one.
            if (AccountHelper.accountManager == null) {
                AccountHelper.accountManager = AccountManagerProvider.getInstance();
            }
            // The mask flag is true if masking is on globally or the account's FI type is listed.
            // For example, with global masking off and the list holding "SAV", an account whose
            // getFiAccountType() is "SAV" is still masked. The last flag comes from
            // TransferConfiguration. If that lookup returns null, unboxing the cast result throws
            // inside the try.
            nativeAccount =
                    AccountHelper.accountManager.toNativeAccount(
                            toAccountDto(account),
                            new AccountConfig(
                                getAccountsConfiguration().shouldMaskAccountNumbers()
                                    || getAccountsConfiguration()
                                            .getMaskAccountNumbersForAccountTypes()
                                            .contains(account.getFiAccountType()),
                                getAccountsConfiguration().shouldHideMemberNumber(),
                                ((TransferConfiguration) ServiceLocator.getConfiguration(
                                                        TransferConfiguration.class))
                                        .shouldUseTotalTransferCountForRegD()),
                            buildSuppressedAttributes());
        } catch (Exception e) {
            // Any failure, whether from a configuration lookup, the manager or the conversion, is
            // swallowed here. The object then stays usable with no native account, so it shows an
            // empty title and no rows.
            Utils.logIfEnabled();
        }
        // A final field must be assigned exactly once. Collecting the result in a local first lets
        // the catch path leave it null without a second assignment.
        this.nativeAccount = nativeAccount;
    }

    /**
     * Chooses a formatting rule from the attribute's key, not its label. Currency keys go through
     * Utils.formatCurrency, date keys are re-patterned, rate keys get a percentage resource, and
     * all other keys return the raw value unchanged, possibly null. getType() must not return
     * null, because switching on a null enum throws NullPointerException.
     */
    public static String formatValue(NativeAccountAttribute attribute) {
        String formattedValue = attribute.getValue();
        NativeAccountAttributeKey particularKey = attribute.getType();
        switch (particularKey) {
            case CURRENT_BALANCE_AMOUNT:
            case AVAILABLE_BALANCE_AMOUNT:
            case AVERAGE_DAILY_BALANCE_AMOUNT:
            case MINIMUM_DUE_AMOUNT:
            case DUE_AMOUNT:
            case STATEMENT_BALANCE_AMOUNT:
            case ISSUED_AMOUNT:
            case LINE_OF_CREDIT_LIMIT:
            case ACCRUED_INTEREST_AMOUNT:
            case INTEREST_AMOUNT_YEAR_TO_DATE:
            case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
            case LAST_INTEREST_PAYMENT_AMOUNT:
            case LAST_DIVIDEND_AMOUNT:
            case OVERDRAFT_LIMIT:
            case OVERDRAFT_AVAILABLE_AMOUNT:
            case PRINCIPAL_BALANCE_AMOUNT:
            case PAYOFF_AMOUNT:
            case PAST_DUE_AMOUNT:
            case PAST_DUE_PRINCIPAL_AMOUNT:
            case PAST_DUE_INTEREST_AMOUNT:
            case LAST_PRINCIPAL_PAYMENT_AMOUNT:
            case LOAN_ORIGINAL_AMOUNT:
            case ESCROW_BALANCE_AMOUNT:
            case ESCROW_INTEREST_EARNED:
            case ESCROW_YEAR_TO_DATE_INTEREST:
            case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
            case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
            case ESCROW_LAST_YEAR_TAX_AMOUNT:
            case LATE_CHARGES_DUE:
            case AVAILABLE_CASH_ADVANCE:
            case CASH_ADVANCE_LIMIT:
            case HOST_PROMOTION_BALANCE:
                formattedValue = Utils.formatCurrency(formattedValue);
                break;
            case DUE_DATE:
            case PAST_DUE_DATE:
            case ISSUE_DATE:
            case MATURITY_DATE:
            case LAST_INTEREST_PAYMENT_DATE:
            case STATEMENT_START_DATE:
            case STATEMENT_END_DATE:
            case PAYOFF_BY_DATE:
            case LOAN_ORIGINATION_DATE:
            case ESCROW_TAX_DUE_DATE:
            case HOST_PROMOTION_TRANSACTION_START_DATE:
            case HOST_PROMOTION_TRANSACTION_END_DATE:
            case HOST_PROMOTION_EXPIRATION_DATE:
                // Dates are expected in the pattern yyyy-MM-dd-hh:mm in Locale.US. A value with
                // only the date part, lacking the dash and time, throws ParseException and falls
                // through to the empty result.
                if (formattedValue != null && !formattedValue.trim().isEmpty()) {
                    try {
                        formattedValue = DateFormatter.format("MMM d, yyyy",
                                new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US).parse(formattedValue));
                        // The break sits inside the try so a successful parse skips the reset
                        // below. Only failures continue past the catch.
                        break;
                    } catch (ParseException e) {
                        Utils.logIfEnabled();
                    }
                }
                // Null, blank or unparsable dates all display as an empty string, never as the raw
                // text. Those rows still pass isDisplayable, because it checks the raw value.
                formattedValue = "";
                break;
            case INTEREST_RATE:
            case ANNUAL_PERCENTAGE_YIELD:
            case HOST_PROMOTION_RATE:
                // The raw rate text is inserted into the resource as-is; it is not parsed or
                // rounded here.
                formattedValue =
                        Utils.getFormattedString(R.string.account_details_concat_percentage_to_value, formattedValue);
                break;
            // Identifiers, names, separators and any key not listed above reach the caller
            // unformatted.
            default:
                break;
        }
        return formattedValue;
    }

    /**
     * Never returns null. When no configuration is registered it builds a fresh default instance
     * on each call, so callers can chain getters directly.
     */
    @NonNull
    public static AccountsConfiguration getAccountsConfiguration() {
        AccountsConfiguration accountsConfiguration =
                (AccountsConfiguration) ServiceLocator.getConfiguration(
                        AccountsConfiguration.class);
        if (accountsConfiguration == null) {
            return new AccountsConfiguration();
        }
        return accountsConfiguration;
    }

    /**
     * Reads the registered configuration directly instead of using getAccountsConfiguration. With
     * no configuration registered the list is empty and nothing is suppressed. Configured names
     * are lower-cased before lookup. For example, ["RTN", "Foo"] yields only ROUTING_NUMBER, and
     * "foo" is silently ignored. The list is not de-duplicated, so a repeated name adds its key
     * twice.
     */
    @NonNull
    public static NativeSuppressedAttributes buildSuppressedAttributes() {
        ArrayList<NativeAccountAttributeKey> suppressedFields = new ArrayList<>();
        AccountsConfiguration accountsConfiguration =
                (AccountsConfiguration) ServiceLocator.getConfiguration(
                        AccountsConfiguration.class);
        if (accountsConfiguration != null) {
            if (accountsConfiguration.getSuppressedFields() != null) {
                for (String suppressedField : accountsConfiguration.getSuppressedFields()) {
                    suppressedField = suppressedField.toLowerCase();
                    if (attributeKeysByName.containsKey(suppressedField)) {
                        suppressedFields.add(attributeKeysByName.get(suppressedField));
                    }
                }
            }
            // Display switches are expressed as suppressed keys too, so turning the switch off
            // hides the matching attribute in the native account.
            if (!accountsConfiguration.shouldShowPastDue()) {
                suppressedFields.add(NativeAccountAttributeKey.SHOW_PAST_DUE);
            }
            if (!accountsConfiguration.shouldShowPastDueWarningIcon()) {
                suppressedFields.add(
                        NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON);
            }
            // The one switch hides both cash-advance amounts together.
            if(!accountsConfiguration.shouldShowCashAdvanceAmounts()){
                suppressedFields.add(
                        NativeAccountAttributeKey.AVAILABLE_CASH_ADVANCE);
                suppressedFields.add(
                        NativeAccountAttributeKey.CASH_ADVANCE_LIMIT);
            }
        }
        return new NativeSuppressedAttributes(suppressedFields);
    }

    /**
     * Compares the category enum. Loans, credit cards and a null category all give false, and
     * getLabelText uses false to pick the fixed interest wording.
     */
    public static boolean isDepositOrInvestment(Account account) {
        return Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() ||
                Account.AccountCategoryEnum.INVESTMENT == account.getAccountCategoryEnum();
    }

    /**
     * Switches on the raw label string from the native account. Matching is exact and
     * case-sensitive, including the labels that contain spaces such as "Available Credit" and
     * "Promotion Name". A label with no case falls through to default and is shown verbatim. A
     * null label throws NullPointerException, as Java string switches do.
     */
    @NonNull
    public String getLabelText(NativeAccountAttribute attribute) {
        String label;
        switch (attribute.getLabel()) {
            case "CreditLineNumber":
                label = Utils.getStringResource(R.string.account_details_credit_line_number_label);
                break;
            case "NoteNumber":
                label = Utils.getStringResource(R.string.account_details_note_number_label);
                break;
            case "MicrNumber":
                label = Utils.getStringResource(R.string.account_details_micr_number_label);
                break;
            case "OverdraftAccountNumber":
                label = Utils.getStringResource(R.string.account_details_overdraft_account_number_label);
                break;
            case "AchNumber":
                label = Utils.getStringResource(R.string.account_details_ach_number_label);
                break;
            case "EscrowBalance":
                label = Utils.getStringResource(R.string.account_details_escrow_balance_amount_label);
                break;
            case "EscrowInterestEarned":
                label = Utils.getStringResource(R.string.account_details_escrow_interest_earned_amount_label);
                break;
            case "EscrowYearToDateInterest":
                label = Utils.getStringResource(R.string.account_details_escrow_ytd_interest_amount_label);
                break;
            case "EscrowPriorYearToDateInterest":
                label = Utils.getStringResource(
                        R.string.account_details_escrow_prior_year_interest_amount_label);
                break;
            case "EscrowYearToDateTax":
                label = Utils.getStringResource(
                        R.string.account_details_escrow_ytd_taxes_amount_label);
                break;
            case "EscrowPriorYearToDateTax":
                label = Utils.getStringResource(
                        R.string.account_details_escrow_prior_year_taxes_amount_label);
                break;
            case "EscrowTaxDueDate":
                label = Utils.getStringResource(
                        R.string.account_details_escrow_taxes_due_date_label);
                break;
            case "AverageDailyBalance":
                label = Utils.getStringResource(R.string.account_details_average_daily_balance_label);
                break;
            case "StatementEndDate":
                label = Utils.getStringResource(R.string.account_details_statement_end_date_label);
                break;
            case "StatementStartDate":
                label = Utils.getStringResource(R.string.account_details_statement_start_date_label);
                break;
            case "RoutingNumber":
                label = Utils.getStringResource(R.string.account_details_routing_number_label);
                break;
            case "MasterAccountNumber":
                label = Utils.getStringResource(R.string.account_details_master_account_number_label);
                break;
            case "IssueAmount":
                label = Utils.getStringResource(R.string.account_details_issued_amount_label);
                break;
            case "IssueDate":
                label = Utils.getStringResource(R.string.account_details_issue_date_label);
                break;
            case "MaturityDate":
                label = Utils.getStringResource(R.string.account_details_maturity_date_label);
                break;
            case "PayoffByDate":
                // The configured payoff-date wording applies only when isLoanDetailsVisible is
                // true. Otherwise the fixed resource is used, as it is for the other due and
                // past-due labels below.
                label = (isLoanDetailsVisible())
                        ? LabelFormatter.format(getAccountsConfiguration().getPayoffDateLabel())
                        : Utils.getStringResource(R.string.account_details_pay_off_date_label);
                break;
            case "LoanOriginationDate":
                label = Utils.getStringResource(R.string.account_details_loan_origination_date_label);
                break;
            case "LoanOriginalAmount":
                label = Utils.getStringResource(R.string.account_details_loan_original_amount_label);
                break;
            case "Term":
                label = Utils.getStringResource(R.string.account_details_loan_term_label);
                break;
            case "AnnualPercentageYield":
                label = Utils.getStringResource(R.string.account_details_annual_percentage_yield_label);
                break;
            case "InterestRate":
                // Deposit and investment accounts get the configured interest word, passed through
                // LabelFormatter and inserted into a template. All other categories get the fixed
                // interest-rate text.
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_interest_rate_label,
                            LabelFormatter.format(getAccountsConfiguration().getInterestLabel()));
                } else {
                    label = Utils.getStringResource(R.string.account_details_interest_rate_label);
                }
                break;
            case "InterestYearToDate":
                // Year-to-date interest uses the same category split, inserting the configured
                // interest label into its own template.
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_ytd_interest_label,
                            getAccountsConfiguration().getInterestLabel());
                } else {
                    label = Utils.getStringResource(R.string.account_details_ytd_interest_label);
                }
                break;
            case "InterestPriorYearToDate":
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_prior_year_interest_label,
                            getAccountsConfiguration().getInterestLabel());
                } else {
                    label = Utils.getStringResource(R.string.account_details_prior_year_interest_label);
                }
                break;
            case "Type":
                label = Utils.getStringResource(R.string.account_details_account_type_label);
                break;
            case "AccruedInterest":
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_accrued_interest_label,
                            getAccountsConfiguration().getInterestLabel());
                } else if (Account.AccountCategoryEnum.LOAN == account.getAccountCategoryEnum()) {
                    label = getAccountsConfiguration().getAccruedInterestLabel();
                } else {
                    label = Utils.getStringResource(R.string.account_details_accrued_interest_label);
                }
                break;
            case "LastInterestPaymentAmount":
                label = Utils.getStringResource(
                        R.string.account_details_last_interest_paid_amount_label);
                break;
            case "LastDividendAmount":
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_last_dividend_amount_label,
                            getAccountsConfiguration().getInterestLabel());
                } else {
                    label = Utils.getStringResource(
                            R.string.account_details_last_dividend_amount_label);
                }
                break;
            case "LastInterestPaymentDate":
                if (isDepositOrInvestment(account)) {
                    label = Utils.getFormattedString(
                            R.string.account_details_configurable_last_interest_paid_date_label,
                            getAccountsConfiguration().getInterestLabel());
                } else {
                    label = Utils.getStringResource(
                            R.string.account_details_last_interest_paid_date_label);
                }
                break;
            case "Available":
                label = Utils.getStringResource(R.string.account_details_available_balance_label);
                break;
            case "Current":
                label = Utils.getStringResource(R.string.account_details_current_balance_label);
                break;
            case "Balance":
                label = Utils.getStringResource(R.string.account_details_balance_amount_label);
                break;
            case "Transfers":
                label = Utils.getStringResource(R.string.account_details_transfers_usage_label);
                break;
            case "PrincipalBalance":
                label = Utils.getStringResource(R.string.account_details_principal_balance_amount_label);
                break;
            case "LastPrincipalPaymentAmount":
                label = Utils.getStringResource(
                        R.string.account_details_last_principal_amount_label);
                break;
            // With loan details visible, PastDueAmount and PastDuePrincipalAmount both use
            // getPastDueAmountLabel, so the two rows share one label text.
            case "PastDueAmount":
                label = isLoanDetailsVisible() ? LabelFormatter.format(getAccountsConfiguration().getPastDueAmountLabel())
                        : Utils.getStringResource(R.string.account_details_past_due_amount_label);
                break;
            case "PastDueDate":
                label = isLoanDetailsVisible() ? LabelFormatter.format(getAccountsConfiguration().getPastDueAmountDateLabel())
                        : Utils.getStringResource(
                                R.string.account_details_past_due_date_label);
                break;
            case "PastDuePrincipalAmount":
                label = isLoanDetailsVisible() ? LabelFormatter.format(getAccountsConfiguration().getPastDueAmountLabel())
                        : Utils.getStringResource(
                                R.string.account_details_past_due_principal_amount_label);
                break;
            case "PastDueInterestAmount":
                // Unlike the other past-due labels, this one ignores isLoanDetailsVisible and
                // always comes from configuration.
                label = LabelFormatter.format(getAccountsConfiguration().getPastDueInterestLabel());
                break;
            case "DueAmount":
                label = isLoanDetailsVisible() ? LabelFormatter.format(getAccountsConfiguration().getCurrentAmountDueLabel())
                        : Utils.getStringResource(R.string.account_details_amount_due_amount_label);
                break;
            case "DueDate":
                label = isLoanDetailsVisible() ? LabelFormatter.format(getAccountsConfiguration().getNextDueDateLabel())
                        : Utils.getStringResource(R.string.account_details_due_date_label);
                break;
            case "MinimumDueAmount":
                label = Utils.getStringResource(R.string.account_details_minimum_due_amount_label);
                break;
            case "LateChargesDue":
                label = Utils.getStringResource(R.string.account_details_late_fee);
                break;
            case "OverdraftLimit":
                label = LabelFormatter.format(getAccountsConfiguration().getOverdraftLimitLabel());
                break;
            case "OverdraftAvailableAmount":
                label = Utils.getStringResource(R.string.account_details_overdraft_balance_label);
                break;
            case "LineOfCreditLimit":
                label = Utils.getStringResource(R.string.account_details_credit_limit_amount_label);
                break;
            case "Number":
                label = Utils.getStringResource(R.string.account_details_account_number_label);
                break;
            case "PayOffAmount":
                label = Utils.getStringResource(R.string.account_details_pay_off_amount_label);
                break;
            case "Available Credit":
                label = Utils.getStringResource(R.string.account_details_available_credit_label);
                break;
            case "Outstanding":
                label = Utils.getStringResource(R.string.account_details_outstanding_amount_label);
                break;
            case "StatementBalance":
                label = Utils.getStringResource(R.string.account_details_statement_balance_label);
                break;
            // An empty display label does not remove the row. isDisplayable checks the raw label,
            // so the value still shows with no caption.
            case "ShowPastDueWarningIcon":
                label = "";
                break;
            case "AvailableCashAdvance":
                label = LabelFormatter.format(getAccountsConfiguration().getAvailableCashAdvanceLabel());
                break;
            case "CashAdvanceLimit":
                label = LabelFormatter.format(getAccountsConfiguration().getCashAdvanceLimitLabel());
                break;
            // Same as the warning-icon case: the promotion name is shown as a value row without a
            // caption.
            case "Promotion Name":
                label = "";
                break;
            case "Promotion Type":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionTypeLabel());
                break;
            case "Promotional Rate":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionRateLabel());
                break;
            case "Promotion Balance":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionBalanceLabel());
                break;
            case "Transaction Start Date":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionStartDateLabel());
                break;
            case "Transaction End Date":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionEndDateLabel());
                break;
            case "Expiration Date":
                label = LabelFormatter.format(getAccountsConfiguration().getHostPromotionExpiryDateLabel());
                break;
            // Any label not matched above passes through unchanged, so new library labels appear
            // in their raw form.
            default:
                label = attribute.getLabel();
        }

        return label;
    }

    @NonNull
    public String getTitleText() {
        NativeAccount nativeAccount = this.nativeAccount;
        if (nativeAccount == null) {
            return "";
        }
        List<String> title = new ArrayList<>(4);
        String nativeAccountName = nativeAccount.getName();
        if (!Utils.isBlank(nativeAccountName)) {
            title.add(nativeAccountName.toUpperCase());
        }
        // A null holder becomes "" so the blank check below skips both the holder and the
        // separator.
        String nativeAccountOwner = nativeAccount != null && nativeAccount.getAccountHolder() != null ? nativeAccount.getAccountHolder() : "";
        if (!Utils.isBlank(nativeAccountOwner)) {
            title.add(nativeAccountOwner);
            title.add("|");
        }
        String accountNumber = nativeAccount.getAccountNumber();
        if (!Utils.isBlank(accountNumber)) {
            title.add(accountNumber);
        }
        return String.join(" ", title);
    }

    @NonNull
    public ArrayList<AccountAttributeItem> getSummaryItems() {
        ArrayList<AccountAttributeItem> summaryItems = new ArrayList<>();

        NativeAccount nativeAccount = this.nativeAccount;

        if(nativeAccount != null && nativeAccount.getSummaryAttributes() != null &&
           nativeAccount.getSummaryAttributes().getItems() != null) {
            for (NativeAccountAttribute attribute : nativeAccount.getSummaryAttributes().getItems()) {
                if (isDisplayable(attribute)) {
                    summaryItems.add(new AccountAttributeItem(attribute));
                }
            }

        }

        return summaryItems;
    }
    @NonNull
    public ArrayList<AccountAttributeItem> getHostPromotionItems() {
        ArrayList<AccountAttributeItem> hostPromotionItems = new ArrayList<>();

        NativeAccount nativeAccount = this.nativeAccount;

        NativeHostPromotions hostPromotions = nativeAccount != null ? nativeAccount.getHostPromotions() : null;
        if (Objects.nonNull(hostPromotions) && Objects.nonNull(hostPromotions.getItems())) {
            for (NativeHostPromotion promotion : hostPromotions.getItems()) {
                if (Objects.nonNull(promotion) && Objects.nonNull(promotion.getItems())) {
                    for (NativeAccountAttribute attribute : promotion.getItems()) {
                        if (isDisplayable(attribute)) {
                            hostPromotionItems.add(new AccountAttributeItem(attribute));
                        }
                    }
                }
            }
        }

        return hostPromotionItems;
    }
    /**
     * True only when the account type is one of the six listed loan or credit types and
     * configuration enables loan details. Either condition alone keeps the fixed-resource labels.
     */
    public boolean isLoanDetailsVisible() {
        return (this.account != null && EnumSet.of(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN,
                Account.AccountTypeEnum.TCL_CREDIT_LINE,
                Account.AccountTypeEnum.CREDIT_CARD_LOAN,
                Account.AccountTypeEnum.INSTALLMENT_LOAN,
                Account.AccountTypeEnum.MORTGAGE_LOAN,
                Account.AccountTypeEnum.TCL_NOTE)
                .contains(this.account.getAccountTypeEnum()) && getAccountsConfiguration().shouldShowLoanAccountDetails());
    }

    /**
     * Separators always pass. Every other attribute needs a non-blank raw label and a non-blank
     * raw value, so a routing-number row with value "" is dropped.
     */
    public static boolean isDisplayable(NativeAccountAttribute attribute) {
        return NativeAccountAttributeKey.SEPARATOR == attribute.getType()
                || (!Utils.isBlank(attribute.getLabel())
                && !Utils.isBlank(attribute.getValue()));
    }

    @Nullable
    public AccountDto toAccountDto(Account account) {
        AccountDto accountDto = null;

        try {
            accountDto = new AccountDto(
                    emptyIfNull(account.getAcctIdentifier()),
                    new DisplayFlag(
                            account.getDisplayFlag().isSummary(),
                            account.getDisplayFlag().isHistoryEnabled(),
                            account.getDisplayFlag().isSummary(),
                            account.getDisplayFlag().isTransferTo(),
                            account.getDisplayFlag().isTransferFrom()),
                    emptyIfNull(account.getDescription()),
                    emptyIfNull(account.getDisplayAccNumber()),
                    emptyIfNull(account.getDisplayPrimaryMemberNumber()),
                    emptyIfNull(account.getPrimaryHolderName()),
                    emptyIfNull(account.getCategory()),
                    AccountType.valueOf(account.getAccountType()),
                    emptyIfNull(account.getOwnershipType()),
                    emptyIfNull(account.getNickName()),
                    emptyIfNull(account.getAccountStatus()),
                    emptyIfNull(account.getDueDate()),
                    emptyIfNull(account.getAchId()),
                    emptyIfNull(account.getMicrNumber()),
                    emptyIfNull(account.getRoutingNumber()),
                    emptyIfNull(account.getDisplayRoutingNumber()),
                    emptyIfNull(account.getMasterAccountNumber()),
                    emptyIfNull(account.getCreditLineNumber()),
                    emptyIfNull(account.getNoteNumber()),
                    emptyIfNull(account.getAnnualPercentageYield()),
                    emptyIfNull(account.getInterestRate()),
                    emptyIfNull(account.getInterestYearToDate()),
                    emptyIfNull(account.getAccruedInterest()),
                    emptyIfNull(account.getInterestPriorYearToDate()),
                    emptyIfNull(account.getLastStatementStartDate()),
                    emptyIfNull(account.getLastStatementEndDate()),
                    emptyIfNull(account.getLastInterestPaymentAmount()),
                    emptyIfNull(account.getLastInterestPaymentDate()),
                    emptyIfNull(account.getLastDividendAmount()),
                    emptyIfNull(account.getPaymentRuleString()),
                    emptyIfNull(account.getExternalBroker()),
                    emptyIfNull(account.getIssueDate()),
                    emptyIfNull(account.getIssueAmount()),
                    emptyIfNull(account.getMaturityDate()),
                    emptyIfNull(account.getNextPayment()),
                    emptyIfNull(account.getMinimumPaymentAmount()),
                    emptyIfNull(account.getPrincipalBalance()),
                    emptyIfNull(account.getPastDuePrincipalAmount()),
                    emptyIfNull(account.getPastDueInterestAmount()),
                    emptyIfNull(account.getPastDueDate()),
                    emptyIfNull(account.getLastPrincipalPaymentAmount()),
                    emptyIfNull(account.getLoanOriginalAmount()),
                    emptyIfNull(account.getLoanOriginationDate()),
                    emptyIfNull(account.getCreditLimit()),
                    emptyIfNull(account.getTerm()),
                    emptyIfNull(account.getTermType()),
                    emptyIfNull(account.getPayoffByDate()),
                    emptyIfNull(account.getPayOffAmount()),
                    toAccountNumber(account),
                    emptyIfNull(account.getOverDraftAccountNumber()),
                    emptyIfNull(account.getOverdraftLimit()),
                    emptyIfNull(account.getOverdraftBalance()),
                    emptyIfNull(account.getFiAccountType()),
                    emptyIfNull(account.getFiAccountTypeDescription()),
                    emptyIfNull(account.getCurrentBalance()),
                    emptyIfNull(
                            (this.account.hasAvailableBalance()) ? this.account.getAvailableBalance() : null),
                    emptyIfNull(account.getAverageDailyBalance()),
                    emptyIfNull(account.getLastStateMentBal()),
                    parseIntOrZero(account.getMaxTransferCount()),
                    parseIntOrZero(account.getHostTransferCount()),
                    parseIntOrZero(account.getHostTotalRegDCount()),
                    parseIntOrZero(account.getMaxRegDCount()),
                    emptyIfNull(account.getHostValueHash()),
                    emptyIfNull(account.getOverdraftAccountHash()),
                    emptyIfNull(account.getEscrowBalanceAmount()),
                    emptyIfNull(account.getEscrowInterestAmount()),
                    emptyIfNull(account.getEscrowTaxDueDate()),
                    emptyIfNull(account.getEscrowYearToDateInterestAmount()),
                    emptyIfNull(account.getEscrowPriorYearToDateInterestAmount()),
                    emptyIfNull(account.getEscrowYearToDateTax()),
                    emptyIfNull(account.getEscrowPriorYearToDateTax()),
                    emptyIfNull(account.getLateChargesDue()),
                    emptyIfNull(account.getAvailableCashAdvance()),
                    emptyIfNull(account.getCashAdvanceLimit()),
                    toNativeHostPromotion(account)
                );
        } catch (Exception exception) {
            // Every failure collapses to the null return value; the cause is not passed to the
            // caller.
            Utils.logIfEnabled();
        }

        return accountDto;
    }

    /**
     * Keeps null out of every string handed to the account library.
     */
    private static String emptyIfNull(String value) {
        return value != null ? value : "";
    }

    /**
     * Returns 0 for null, blank or unparsable text. "12" gives 12, while "1.5", " 7" (leading
     * space) and "99999999999" (beyond int range) all make Integer.parseInt throw, so each gives
     * 0.
     */
    public static int parseIntOrZero(final String intString) {
        int intValue = 0;
        if (!Utils.isBlank(intString)) {
            try {
                intValue = Integer.parseInt(intString);
            } catch (final Exception exception) {
                Utils.logIfEnabled();
            }
        }
        return intValue;
    }

    /**
     * Returns an empty list, never null, when the account has no promotions. Each promotion is
     * handed to a PromotionCollector built with this instance and the result list, which is the
     * list returned.
     */
    private ArrayList<HostPromotion> toNativeHostPromotion(Account nativeAccount) {
        ArrayList<HostPromotion> hostPromotions = new ArrayList<>();
        HostPromotions hostPromotion = nativeAccount.getHostPromotions();
        if (Objects.nonNull(hostPromotion) && Objects.nonNull(hostPromotion.getHostPromotions())) {
            hostPromotion.getHostPromotions().forEach(new PromotionCollector(this, hostPromotions));
        }
        return hostPromotions;
    }

    @NonNull
    public static AccountNumber toAccountNumber(@NonNull Account account) {
        return new AccountNumber(
                emptyIfNull(account.getAccountNumber().getHostValue()),
                emptyIfNull(account.getAccountNumber().getDisplayValue()),
                emptyIfNull(account.getAccountNumber().getBillPayValue()),
                emptyIfNull(account.getAccountNumber().getPfmValue()),
                emptyIfNull(account.getAccountNumber().getPlasticCardValue()),
                emptyIfNull(account.getAccountNumber().getRdcValue()),
                emptyIfNull(account.getAccountNumber().getRawHostValue()));
    }

    /**
     * An inner class, not static, so each item reaches the enclosing account and getLabelText.
     * Items exist only through the two list builders above.
     */
    public final class AccountAttributeItem {
        @SuppressWarnings("NotNullFieldNotInitialized")
        @NonNull
        public final NativeAccountAttribute attribute;

        public AccountAttributeItem(@NonNull NativeAccountAttribute attribute) {
            this.attribute = attribute;
        }

        /**
         * The label is resolved again on every call, so it reflects current configuration rather
         * than the state at construction time.
         */
        public String getLabel() {
            return getLabelText(attribute);
        }

        /**
         * Gives the same text as getLabel, through the same getLabelText call.
         */
        public String getDisplayLabel() {
            String value;

            value = getLabelText(attribute);

            return value;
        }

        /**
         * Formatted on each call by the key-based rules in formatValue.
         */
        public String getValue() {
            return formatValue(attribute);
        }

        /**
         * The primary colour requires all three conditions: a current-balance key, no "-" anywhere
         * in the raw value, and a category string equal to DEPOSIT or INVESTMENT in any case. For
         * example, "-25.00" on a deposit account, or "25.00" on a loan, stays secondary. The raw
         * value must not be null, or contains throws.
         */
        public int getCurrentBalanceColor() {
            int color = R.color.account_secondary_amount;
            final NativeAccountAttribute attribute = this.attribute;
            if (!(attribute.getValue().contains("-"))
                    && NativeAccountAttributeKey.CURRENT_BALANCE_AMOUNT == attribute.getType()) {
                if (("DEPOSIT").equalsIgnoreCase(account.getCategory())
                        || ("INVESTMENT").equalsIgnoreCase(account.getCategory())) {
                    color = R.color.account_primary_amount;
                }
            }
            return color;
        }

        /**
         * Same rule as the current-balance colour, applied to the available-balance key.
         */
        public int getAvailableBalanceColor() {
            int color = R.color.account_secondary_amount;
            final NativeAccountAttribute attribute = this.attribute;
            if (!(attribute.getValue().contains("-"))
                    && NativeAccountAttributeKey.AVAILABLE_BALANCE_AMOUNT == attribute.getType()) {
                if (("DEPOSIT").equalsIgnoreCase(account.getCategory())
                        || ("INVESTMENT").equalsIgnoreCase(account.getCategory())) {
                    color = R.color.account_primary_amount;
                }
            }
            return color;
        }

        /**
         * Amount keys are spoken through AccessibilityUtils.formatAmount inside a generic
         * template, and available balance gets its own template. Statement balance, average daily
         * balance and promotion balance are not listed, so they fall to default and are read as
         * the currency text from formatValue.
         */
        public String getAccessibilityValue() {
            String accessibilityValue;
            NativeAccountAttribute attribute = this.attribute;
            String value = attribute.getValue();
            switch (attribute.getType()) {
                case LINE_OF_CREDIT_LIMIT:
                case ACCRUED_INTEREST_AMOUNT:
                case INTEREST_AMOUNT_YEAR_TO_DATE:
                case INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE:
                case LAST_INTEREST_PAYMENT_AMOUNT:
                case LAST_DIVIDEND_AMOUNT:
                case OVERDRAFT_LIMIT:
                case OVERDRAFT_AVAILABLE_AMOUNT:
                case PRINCIPAL_BALANCE_AMOUNT:
                case PAYOFF_AMOUNT:
                case PAST_DUE_AMOUNT:
                case PAST_DUE_PRINCIPAL_AMOUNT:
                case PAST_DUE_INTEREST_AMOUNT:
                case LAST_PRINCIPAL_PAYMENT_AMOUNT:
                case LOAN_ORIGINAL_AMOUNT:
                case ESCROW_BALANCE_AMOUNT:
                case ESCROW_INTEREST_EARNED:
                case ESCROW_YEAR_TO_DATE_INTEREST:
                case ESCROW_PRIOR_YEAR_TO_DATE_INTEREST:
                case ESCROW_YEAR_TO_DATE_TAX_AMOUNT:
                case ESCROW_LAST_YEAR_TAX_AMOUNT:
                case MINIMUM_DUE_AMOUNT:
                case DUE_AMOUNT:
                case LATE_CHARGES_DUE:
                case ISSUED_AMOUNT:
                case AVAILABLE_CASH_ADVANCE:
                case CASH_ADVANCE_LIMIT:
                case CURRENT_BALANCE_AMOUNT:
                    accessibilityValue = Utils.getFormattedString(R.string.amount_value_for_accessibility, AccessibilityUtils.formatAmount(value));
                    break;
                case AVAILABLE_BALANCE_AMOUNT:
                    accessibilityValue = Utils.getFormattedString(R.string.available_balance_amount_accessibility, AccessibilityUtils.formatAmount(value));
                    break;
                default:
                    accessibilityValue = formatValue(attribute);
                    break;
            }
            return accessibilityValue;
        }
    }
}

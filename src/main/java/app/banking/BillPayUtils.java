/*
 * Reads the bill pay configuration from the service locator and the bill pay data containers that
 * the session manager holds, keyed by container class name, and builds checks and lookups on top
 * of them. The feature flags read false when no configuration is returned, and the amount limits
 * fall back to fixed defaults. The invalidation helpers either flag cached containers as stale or
 * remove the eBills container, so later screens fetch fresh data. Payee, eBill and state lookups
 * scan in order and return the first match or null.
 */
package app.banking;

import android.text.Html;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.session.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Bill pay helpers: the bill pay configuration, the bill pay data containers held by the session,
 * and the checks the bill pay screens share.
 */
public final class BillPayUtils {

    /**
     * No instances are made; every member is static.
     */
    private BillPayUtils() {
    }

    public static BillPayConfiguration getBillPayConfiguration() {
        // A null from the locator casts to null, which each caller below checks before use.
        return (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
    }

    /**
     * Another name for getBillPayConfiguration that returns the same object.
     */
    public static BillPayConfiguration getBillPayConfig() {
        return getBillPayConfiguration();
    }

    /**
     * Also returns the same object as getBillPayConfiguration.
     */
    public static BillPayConfiguration getConfiguration() {
        return getBillPayConfiguration();
    }

    /**
     * Bill pay is on when its configuration arrived complete and its shut-off switch is not set.
     */
    public static boolean isBillPayEnabled() {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        // A configuration that arrived only in part counts as disabled, even when the shut-off
        // switch is clear.
        return configuration != null && configuration.isCompleteConfigurationReceived()
                && !configuration.isShutOffSwitch();
    }

    public static boolean isExpeditedPaymentSupported() {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        // Boolean.TRUE.equals reads a null flag as false, so an unset option is off.
        return configuration != null && Boolean.TRUE.equals(configuration.supportsExpeditedPaymentOptions());
    }

    public static boolean isMultiplePaymentRulesSupported() {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        return configuration != null && Boolean.TRUE.equals(configuration.supportsMultiplePaymentRules());
    }

    private static Object getContainer(final Class<?> containerClass) {
        // The session stores containers under their class name, so each cast below relies on the
        // container stored under that name having that type.
        return SessionManager.getInstance().getDataContainer(containerClass.getName());
    }

    public static BillPayUnpaidBillsDataContainer getBillPayUnpaidBillsDataContainer() {
        return (BillPayUnpaidBillsDataContainer) getContainer(BillPayUnpaidBillsDataContainer.class);
    }

    public static BillPayPayeeDataContainer getBillPayPayeeDataContainer() {
        return (BillPayPayeeDataContainer) getContainer(BillPayPayeeDataContainer.class);
    }

    public static BillPayPayeeHistoryDataContainer getBillPayPayeeHistoryDataContainer() {
        return (BillPayPayeeHistoryDataContainer) getContainer(BillPayPayeeHistoryDataContainer.class);
    }

    public static PaymentRulesDataContainer getPaymentRulesDataContainer() {
        return (PaymentRulesDataContainer) getContainer(PaymentRulesDataContainer.class);
    }

    public static EBillsDataContainer getEBillsDataContainer() {
        return (EBillsDataContainer) getContainer(EBillsDataContainer.class);
    }

    public static EBillEnrollmentDataContainer getEBillEnrollmentDataContainer() {
        return (EBillEnrollmentDataContainer) getContainer(EBillEnrollmentDataContainer.class);
    }

    public static PayeeDataContainer getPayeeDataContainer() {
        return (PayeeDataContainer) getContainer(PayeeDataContainer.class);
    }

    public static ScheduledBillDataContainer getScheduledBillDataContainer() {
        return (ScheduledBillDataContainer) getContainer(ScheduledBillDataContainer.class);
    }

    public static ExpeditedPaymentOptionsDataContainer getExpeditedPaymentOptionsDataContainer() {
        return (ExpeditedPaymentOptionsDataContainer) getContainer(ExpeditedPaymentOptionsDataContainer.class);
    }

    /**
     * Marks the cached scheduled payments stale so the scheduled list fetches them again.
     */
    public static void invalidateScheduledBills() {
        final ScheduledBillDataContainer scheduledBills = getScheduledBillDataContainer();
        if (scheduledBills != null) {
            // The container stays in the session and is only flagged, so its data remains readable
            // until it is refetched.
            scheduledBills.setInvalidated(true);
        }
    }

    /**
     * Marks the cached unpaid bills stale when they hold a bill of the payee, and drops the cached
     * eBills of that payee.
     */
    public static void invalidateUnpaidBills(final String payeeId) {
        final BillPayUnpaidBillsDataContainer unpaidBills = getBillPayUnpaidBillsDataContainer();
        if (unpaidBills != null) {
            // The loop stops at the first matching bill, so invalidate runs at most once.
            // TextUtils.equals treats two nulls as equal, so a null payeeId matches a bill with no
            // payee id.
            for (EBill bill : unpaidBills.geteBills()) {
                if (TextUtils.equals(payeeId, bill.getPayeeId())) {
                    unpaidBills.invalidate(true);
                    break;
                }
            }
        }
        // A match removes the whole eBills container, not just this payee's bills. A null payeeId
        // never matches here, because findEBillByPayeeId returns null for it.
        if (findEBillByPayeeId(payeeId) != null) {
            SessionManager.getInstance().removeDataContainer(EBillsDataContainer.class.getName());
        }
    }

    public static Payee findPayeeById(final String payeeId) {
        final PayeeDataContainer payees = getPayeeDataContainer();
        if (payees != null && payeeId != null) {
            // The search covers the unfiltered list, so it also finds payees that a filter would
            // hide from the screen.
            for (Payee payee : payees.getUnfilteredPayees()) {
                if (payeeId.equals(payee.getPayeeId())) {
                    return payee;
                }
            }
        }
        // Null is returned when there is no container, when the id is null, or when no payee has
        // the id.
        return null;
    }

    /**
     * Puts the payee in place of the cached payee with the same id.
     */
    public static void replacePayee(final Payee payee) {
        final PayeeDataContainer payees = getPayeeDataContainer();
        if (payees != null && payee != null) {
            // A null payee or a missing container leaves the cache unchanged.
            payees.replacePayee(payee);
        }
    }

    /**
     * The latest eBill of the payee from the cached eBills, or null.
     */
    public static EBill findEBillByPayeeId(final String payeeId) {
        final EBillsDataContainer eBills = getEBillsDataContainer();
        if (eBills != null && payeeId != null) {
            // Returns the first bill in the container's list order whose payee id is equal.
            for (EBill bill : eBills.geteBills()) {
                if (payeeId.equals(bill.getPayeeId())) {
                    return bill;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the first bill of each bill id, in list order.
     */
    public static List<EBill> removeDuplicateBills(final List<EBill> bills) {
        // The map serves only as a record of ids already seen, and insertion order is kept for the
        // output list. Example: ids A, null, A, B, null give A, null, B, null.
        final Map<String, EBill> unique = new LinkedHashMap<>();
        final List<EBill> result = new ArrayList<>();
        for (EBill bill : bills) {
            final String billId = bill.getBillId();
            // Bills without an id are never treated as duplicates, so every one of them is kept.
            if (billId == null) {
                result.add(bill);
            } else if (!unique.containsKey(billId)) {
                unique.put(billId, bill);
                result.add(bill);
            }
        }
        return result;
    }

    public static ArrayList<BillPaymentViewModel> toPaymentViewModels(final BillPayPayeeHistoryDataContainer container) {
        final ArrayList<BillPaymentViewModel> models = new ArrayList<>();
        // A null container gives an empty list, never null, with one view model for each payment
        // in order.
        if (container != null) {
            for (Payment payment : container.getPaymentList()) {
                models.add(new BillPaymentViewModel(payment));
            }
        }
        return models;
    }

    public static boolean isAutomaticPaymentSet(final Payee payee) {
        // Set means the payee has an automatic payment object, whatever that object contains.
        return payee != null && payee.getAutomaticPayment() != null;
    }

    public static boolean isRecurringPaymentSet(final Payee payee) {
        return payee != null && payee.getRecurringPayment() != null;
    }

    /**
     * The configured maximum payment amount, 100,000,000 when none is configured.
     */
    public static String getMaximumPaymentAmount() {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        final BillPayConfiguration.BillPaymentRulesConfig rules = configuration != null ? configuration.getRules() : null;
        // Float.toString(1E08F) yields "1.0E8", which BigDecimal reads as 100000000 in
        // isAmountInRange.
        return rules != null && rules.getMaximum() != null ? rules.getMaximum() : Float.toString(1E08F);
    }

    private static String getMinimumPaymentAmount() {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        final BillPayConfiguration.BillPaymentRulesConfig rules = configuration != null ? configuration.getRules() : null;
        // Without a configured minimum, any amount of zero or more passes the lower bound.
        return rules != null && rules.getMinimum() != null ? rules.getMinimum() : "0";
    }

    /**
     * True when the amount lies within the configured minimum and maximum; an amount that is not
     * a number is out of range.
     */
    public static boolean isAmountInRange(final String amount) {
        try {
            // Commas and dollar signs are stripped first, so "$1,250.00" becomes 1250.00. A
            // configured limit that is not a number also throws NumberFormatException here, and
            // the result is false.
            final BigDecimal value = new BigDecimal(amount.replace(",", "").replace("$", "").trim());
            // Both bounds are inclusive, and compareTo ignores scale, so "100" and "100.00"
            // compare as equal.
            return value.compareTo(new BigDecimal(getMinimumPaymentAmount())) >= 0
                    && value.compareTo(new BigDecimal(getMaximumPaymentAmount())) <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The memo must fully match the configured memo pattern.
     */
    public static boolean isMemoValid(final String memo) {
        final BillPayConfiguration configuration = getBillPayConfiguration();
        if (configuration == null || configuration.getMemoValidatorPattern() == null) {
            // With no configuration or no pattern, every memo is accepted.
            return true;
        }
        // matches() requires the whole memo to fit the pattern, not just a part of it. The pattern
        // is compiled again on each call.
        return Pattern.compile(configuration.getMemoValidatorPattern()).matcher(memo).matches();
    }

    /**
     * The terms text of an eBill enrollment form, whose links are given as HTML.
     */
    public static CharSequence getTermsAndConditionsText(final String text) {
        // Null text becomes an empty string, so a missing terms text gives empty output instead of
        // failing.
        return Html.fromHtml(text == null ? "" : text);
    }

    public static ExpeditedCheckPaymentAddress getExpeditedCheckPaymentAddress(final String payeeId) {
        // Taken from the session, looked up by payee id.
        return SessionManager.getInstance().getExpeditedCheckPaymentAddress(payeeId);
    }

    /**
     * State codes mapped to their names.
     */
    public static Map<String, String> getStateMap() {
        // Returns the shared map itself, not a copy.
        return UsStates.statesAndTerritories;
    }

    public static String getStateName(final String stateCode) {
        // The code is upper-cased before lookup, so "tx" finds the "TX" entry. An unknown code
        // gives null.
        return stateCode == null ? null : getStateMap().get(stateCode.toUpperCase());
    }

    /**
     * The code of the state with this name; a value that already is a code is returned as it is,
     * and an unknown name gives null.
     */
    public static String findStateCodeByName(final String stateName) {
        if (stateName == null) {
            return null;
        }
        // Names are matched first, ignoring case and surrounding spaces, so " texas " gives the
        // key whose value is "Texas".
        for (Map.Entry<String, String> state : getStateMap().entrySet()) {
            if (state.getValue().equalsIgnoreCase(stateName.trim())) {
                return state.getKey();
            }
        }
        // If no name matches, the input is tried as a code: "ca" returns "CA" when that key
        // exists, and null otherwise.
        return getStateMap().containsKey(stateName.trim().toUpperCase()) ? stateName.trim().toUpperCase() : null;
    }
}

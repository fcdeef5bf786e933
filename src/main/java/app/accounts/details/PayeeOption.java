/*
 * Wraps a payee so list rows and detail screens can read its name, masked account number, address
 * parts, type, status and eBill state as ready-to-show values. Most getters guard a null payee or
 * empty field and fall back to an empty string, UNKNOWN or false. Status text and the rule check
 * draw on bill-pay settings from BillPayUtils rather than on the payee alone: when multiple
 * payment rules are supported and the loaded rules belong to this payee, the status reflects
 * whether any rules exist; otherwise it reflects the payee's automatic or recurring payment
 * settings.
 */
package app.accounts.details;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.BillPayUtils;
import app.banking.DateFormatter;
import app.display.SectionItem;

import java.text.DateFormat;

/**
 * Represents list item text to display information for any Payee.
 *
 */
public final class PayeeOption implements SectionItem {

    public final Payee payee;

    /**
     * @param payee the {@link Payee} to represent
     */
    public PayeeOption(Payee payee) {
        this.payee = payee;
    }

    @Override
    public String getName() {
        return payee != null ? payee.getPayeeName() : "";
    }

    @Override
    public String getNumber() {
        // A whitespace-only number counts as empty; the untrimmed number is what gets masked.
        return (payee != null && payee.getPayeeAccNumber() != null &&
                !TextUtils.isEmpty(payee.getPayeeAccNumber().trim())) ? Utils.maskAccountNumber(payee.getPayeeAccNumber()) : "";
    }

    public String getStatusText() {
        String statusText;
        // Example: rules active for this payee with an empty rule list give the off text, while
        // one or more rules give the on text.
        if (isRulesActive()) {
            statusText = BillPayUtils.getPaymentRulesDataContainer().getPaymentRules().isEmpty() ?
                    Utils.getStringResource(R.string.bill_pay_payee_status_off_text) : Utils.getStringResource(
                    R.string.bill_pay_payee_status_on_text);
        } else {
            // Without active rules, either an automatic or a recurring payment set for the payee
            // turns the status on.
            statusText = (BillPayUtils.isAutomaticPaymentSet(payee) || BillPayUtils.isRecurringPaymentSet
                    (payee)) ? Utils.getStringResource(R.string.bill_pay_payee_status_on_text) : Utils
                    .getStringResource(R.string.bill_pay_payee_status_off_text);
        }

        return statusText;
    }

    @Override
    public boolean hasLastPaymentInfo() {
        // Both the amount and the date must be present for the row to show last-payment info.
        return !TextUtils.isEmpty(payee.getLastPaymentAmount()) && !TextUtils.isEmpty(payee.getLastPaymentDate());
    }

    @Override
    public String getLastPaymentDateText() {
        // The stored yyyy-MM-dd date is parsed again and shown in the locale's medium date style.
        return (payee != null && !TextUtils.isEmpty(payee.getLastPaymentDate())) ? DateFormat.getDateInstance
                (DateFormat.MEDIUM).format(DateFormatter.parseDate(payee.getLastPaymentDate(),
                "yyyy-MM-dd")) : "";
    }

    @Override
    public String getLastPaymentAmountText() {
        // A missing amount shows the no-recent-payment text rather than an empty string, unlike
        // the date getter.
        return (payee != null && !TextUtils.isEmpty(payee.getLastPaymentAmount())) ? Utils
                .getFormattedString(R.string.bill_pay_last_amount_paid, AmountFormatUtils.formatCurrency(payee
                        .getLastPaymentAmount())) : Utils.getStringResource(R.string.noRecentPayment);
    }

    @Override
    public String getDividerText() {
        return Utils.getStringResource(R.string.bill_pay_payee_divider_text);
    }

    public Address getAddress() {
        return this.payee != null ? payee.getAddress() : null;
    }

    public String getCity() {
        // getAddress is called again for each check, so this and the other address-part getters
        // return an empty string for a missing payee, address or field.
        return getAddress() != null && !TextUtils.isEmpty(getAddress().getCity()) ? getAddress().getCity() : "";
    }

    public String getPostalCode() {
        return getAddress() != null && !TextUtils.isEmpty(getAddress().getPostalCode()) ? getAddress()
                .getPostalCode() : "";
    }

    public String getAddress1() {
        return getAddress() != null && !TextUtils.isEmpty(getAddress().getAddress1()) ? getAddress()
                .getAddress1() : "";
    }

    public String getAddress2() {
        return getAddress() != null && !TextUtils.isEmpty(getAddress().getAddress2()) ? getAddress()
                .getAddress2() : "";
    }

    public String getState() {
        return getAddress() != null && !TextUtils.isEmpty(getAddress().getState()) ? getAddress().getState()
                : "";
    }

    public String getPayeeAccountNumber() {
        return payee != null && !TextUtils.isEmpty(payee.getPayeeAccNumber()) ? payee.getPayeeAccNumber() : "";
    }

    public String getNickName() {
        return payee != null && !TextUtils.isEmpty(payee.getPayeeNickName()) ? payee.getPayeeNickName() : "";
    }

    /**
     * Compares the payee's type string case-insensitively with the MANAGED and UNMANAGED enum
     * names; example: "managed" maps to MANAGED, while an empty or any other value maps to
     * UNKNOWN.
     */
    public Payee.PayeeType getPayeeType() {
        if (payee != null) {
            if (!TextUtils.isEmpty(payee.getPayeeType()) && payee.getPayeeType().equalsIgnoreCase(Payee
                    .PayeeType.MANAGED.toString())) {
                return Payee.PayeeType.MANAGED;
            } else if (!TextUtils.isEmpty(payee.getPayeeType()) && payee.getPayeeType().equalsIgnoreCase
                    (Payee.PayeeType.UNMANAGED.toString())) {
                return Payee.PayeeType.UNMANAGED;
            }
        }

        return Payee.PayeeType.UNKNOWN;
    }

    public boolean isRulesActive() {
        if (BillPayUtils.isMultiplePaymentRulesSupported()) {
            PaymentRulesDataContainer rulesDataContainer = BillPayUtils.getPaymentRulesDataContainer();
            // Rules count as active only for the payee whose id the loaded rules container
            // carries.
            if (rulesDataContainer != null && rulesDataContainer.getPayeeId().equals(payee.getPayeeId())) {
                return true;
            }
        }

        return false;
    }

    public boolean isEBillActive() {
        return payee != null && Payee.EBillStatus.ACTIVE == payee.getEBillStatus();
    }

    public boolean isEBillEnrollmentPending() {
        return payee != null && Payee.EBillStatus.ENROLLMENT_PENDING == payee.getEBillStatus();
    }

    @Override
    public boolean isEBillEnabled() {
        return isEBillActive();
    }

    public boolean isCheckDeliveryAllowed() {
        boolean checkDeliveryAllowed = false;

        if (payee != null) {
            Payee.DeliveryMethod deliveryMethod = payee.getDeliveryMethod();
            // Any of the three check delivery methods allows check delivery on its own.
            checkDeliveryAllowed = Payee.DeliveryMethod.DIRECT_CHECK == deliveryMethod || Payee.DeliveryMethod.TRUST_CHECK == deliveryMethod || Payee.DeliveryMethod.OVERNIGHT_CHECK == deliveryMethod;

            if (!checkDeliveryAllowed) {
                String leadDays = payee.getLeadDays();

                // a missing or non-numeric lead time does not allow check delivery
                try {
                    // Otherwise a lead time above two days allows it; example: "3" gives true and
                    // "2" gives false.
                    checkDeliveryAllowed = Integer.parseInt(leadDays) > 2;
                } catch (Exception e) {
                    checkDeliveryAllowed = false;
                }
            }
        }

        return checkDeliveryAllowed;
    }
}

/*
 * Adapts one expedited payment option into the display strings of PaymentOptionDisplay, returning
 * empty text whenever the option or the needed field is absent. Dates arrive as yyyy-MM-dd strings
 * and are reformatted in the device locale's medium date style, and the fee goes through currency
 * formatting.
 */
package app.accounts.details;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.DateFormatter;
import app.display.PaymentOptionDisplay;

import java.text.DateFormat;
import java.util.Date;

/**
 * Presents an {@link ExpeditedPaymentOption} as a {@link PaymentOptionDisplay} type.
 *
 */
public final class ExpeditedPaymentOptionItem implements PaymentOptionDisplay {

    public final ExpeditedPaymentOption option;

    public ExpeditedPaymentOptionItem(ExpeditedPaymentOption option) {
        this.option = option;
    }

    @Override
    public String getDeliveryMethodText() {
        // Resolves the delivery method's string resource id to localized text.
        return this.option != null ? Utils.getStringResource(this.option.getDeliveryMethod().getStringResId()) : "";
    }

    @Override
    public String getFeeText() {
        return (this.option != null && !TextUtils.isEmpty(option.getFeeAmount())) ?
                AmountFormatUtils.formatCurrency(option.getFeeAmount()) : "";
    }

    @Override
    public String getExpectedDeliveryDateText() {
        // An empty date string or a null parse result both yield an empty string, so callers never
        // see a raw yyyy-MM-dd value.
        if (this.option != null && !TextUtils.isEmpty(option.getExpectedDeliveryDate())) {
            Date startDate = DateFormatter.parseDate(option.getExpectedDeliveryDate(),
                    "yyyy-MM-dd");
            if (startDate != null) {
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(startDate);
            }
        }

        return "";
    }

    @Override
    public String getDeliveryLabel() {
        // The label does not depend on the option; surrounding whitespace from the resource is
        // trimmed.
        return Utils.getStringResource(R.string.bill_pay_payment_details_delivery_method_deliver_label).trim();
    }

    @Override
    public String getNextPaymentDateText() {
        // Same parse-and-format path as the expected delivery date, applied to the next payment
        // date.
        if (this.option != null && !TextUtils.isEmpty(option.getNextPaymentDate())) {
            Date startDate = DateFormatter.parseDate(option.getNextPaymentDate(),
                    "yyyy-MM-dd");
            if (startDate != null) {
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(startDate);
            }
        }

        return "";
    }

    /**
     * {@inheritDoc}
     *
     * @return <code>true</code>
     */
    @Override
    public boolean isSelectable() {
        return true;
    }
}

/*
 * Adapts a standard bill payment option to two display interfaces, so one row object serves both
 * the payment option list and the bill pay options sheet. The second interface's methods delegate
 * to the first's, such as getNextPaymentDateText to getDeliveryDate, so date formatting lives in
 * one place. Date getters format with the medium style of the default locale and return an empty
 * string rather than null when the option or its date is absent.
 */
package app.accounts.details;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;

import paymentoptions.PaymentOptionDisplay;

public final class PaymentDeliveryItem implements PaymentOptionDisplay, app.display.PaymentOptionDisplay {

    private final StandardPaymentOption paymentOption;

    public PaymentDeliveryItem(final StandardPaymentOption paymentOption) {

        this.paymentOption = paymentOption;

    }

    @Override
    public String getLabel() {

        return Utils.getStringResource(R.string.bill_payment_select_earliest_delivery_label);

    }

    @Override
    public String getSecondaryLabel() {

        return "";
    }

    @Override
    public String getDeliveryDate() {

        String deliverDate = "";
        // Each link of the chain is checked before use, so a null option, delivery date or payment
        // date, or a date whose text is empty, gives an empty string.
        if(paymentOption != null && paymentOption.getDeliveryDate() != null && paymentOption.getDeliveryDate().getPaymentDate() != null && !TextUtils.isEmpty(paymentOption.getDeliveryDate().getPaymentDate().toString())){
            deliverDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentOption.getDeliveryDate().getPaymentDate());
        }

        return deliverDate;

    }

    @Override
    public boolean isDateRequired() {

        return false;

    }

    @Override
    public String getDeliveryMethod() {
        String deliveryMethod = "";
        if (paymentOption != null) {
            // Unlike the date getters, this passes the option's value through unchanged, so the
            // empty default covers only a null option.
            deliveryMethod = paymentOption.getDeliveryMethod();
        }
        return deliveryMethod;
    }

    @Override
    public String getExpectedDeliveryDate2() {
        String deliverDate = "";
        if(paymentOption != null && paymentOption.getDeliveryDate() != null && paymentOption.getDeliveryDate().getExpectedDeliveryDate() != null && !TextUtils.isEmpty(paymentOption.getDeliveryDate().getExpectedDeliveryDate().toString())){
            deliverDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentOption.getDeliveryDate().getExpectedDeliveryDate());
        }

        return deliverDate;
    }

    /** The standard option this row shows. */
    public StandardPaymentOption getOption() {
        return paymentOption;
    }

    // The row of the bill pay payment options sheet (app.display.PaymentOptionDisplay).

    @Override
    public String getDeliveryMethodText() {
        // The text is always the standard electronic method's string, whatever delivery method the
        // option holds.
        return Utils.getStringResource(com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod.STANDARD_ELECTRONIC.getStringResId());
    }

    @Override
    public String getFeeText() {
        // The standard delivery carries no fee.
        return "";
    }

    @Override
    public String getExpectedDeliveryDateText() {
        return getExpectedDeliveryDate2();
    }

    @Override
    public String getDeliveryLabel() {
        return getLabel();
    }

    @Override
    public String getNextPaymentDateText() {
        return getDeliveryDate();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}

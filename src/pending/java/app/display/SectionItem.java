package app.display;

/**
 * A row of a bill pay chooser section (a payee or a funding account): name and number, the text
 * of the divider above it, and the last payment.
 */
public interface SectionItem {

    String getName();

    String getNumber();

    String getDividerText();

    boolean hasLastPaymentInfo();

    String getLastPaymentDateText();

    String getLastPaymentAmountText();

    boolean isEBillEnabled();
}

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

    // The same values under the names the bill pay payee adapter reads.

    default String getSectionTitle() {
        return getDividerText();
    }

    default boolean hasSecondaryInfo() {
        return hasLastPaymentInfo();
    }

    /** The last payment's amount. */
    default String getSecondaryInfo() {
        return getLastPaymentAmountText();
    }

    /** The last payment's date. */
    default String getSecondaryLabel() {
        return getLastPaymentDateText();
    }
}

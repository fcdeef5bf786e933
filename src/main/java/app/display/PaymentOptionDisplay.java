package app.display;

/**
 * A delivery option row of the bill pay options sheet: delivery method, fee, expected delivery
 * date, next payment date.
 */
public interface PaymentOptionDisplay {

    String getDeliveryMethodText();

    String getFeeText();

    String getExpectedDeliveryDateText();

    String getDeliveryLabel();

    String getNextPaymentDateText();

    boolean isSelectable();

    // The same values under the names the bill pay options adapter reads.

    default String getMethod() {
        return getDeliveryMethodText();
    }

    default String getFee() {
        return getFeeText();
    }

    default String getDeliveryDate() {
        return getExpectedDeliveryDateText();
    }

    default String getPaymentDate() {
        return getNextPaymentDateText();
    }

    default boolean isIconVisible() {
        return isSelectable();
    }
}

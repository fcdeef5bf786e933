package paymentoptions;

/**
 * A standard delivery row of the bill pay payment screen: label and secondary label, delivery
 * method and the delivery dates.
 */
public interface PaymentOptionDisplay extends app.display.PaymentOptionDisplay {

    String getLabel();

    String getSecondaryLabel();

    String getDeliveryDate();

    boolean isDateRequired();

    String getDeliveryMethod();

    String getExpectedDeliveryDate2();

    // The same row as a row of the bill pay options sheet (app.display.PaymentOptionDisplay).

    default String getDeliveryMethodText() {
        return getDeliveryMethod();
    }

    default String getFeeText() {
        return getSecondaryLabel();
    }

    default String getExpectedDeliveryDateText() {
        return getExpectedDeliveryDate2();
    }

    default String getDeliveryLabel() {
        return getLabel();
    }

    default String getNextPaymentDateText() {
        return getDeliveryDate();
    }

    default boolean isSelectable() {
        return true;
    }
}

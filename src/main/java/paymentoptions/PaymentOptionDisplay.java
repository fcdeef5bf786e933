package paymentoptions;

/**
 * A standard delivery row of the bill pay payment screen: label and secondary label, delivery
 * method and the delivery dates.
 */
public interface PaymentOptionDisplay {

    String getLabel();

    String getSecondaryLabel();

    String getDeliveryDate();

    boolean isDateRequired();

    String getDeliveryMethod();

    String getExpectedDeliveryDate2();
}

package listeners;

import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;

/**
 * Shows the payment rules of a payee once they arrive.
 */
public interface ResponseListener {

    void showPaymentRules(PaymentRulesDataContainer container);
}

package app.accounts.details;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import app.banking.BusinessDateUtils;

import java.util.Date;

/**
 * Determines the most relevant aspect of the payment scheduled date fields to show to a user, based on the configured payment model.
 */
public final class DeliveryDateResolver {

    public final BusinessDate businessDate;

    public DeliveryDateResolver(BusinessDate businessDate) {
        this.businessDate = businessDate;
    }

    /**
     * Returns the most relevant date for the user; either {@link BusinessDate#getPaymentDate()} or
     * {@link BusinessDate#getExpectedDeliveryDate()}, depending on the configured payment model.
     *
     * @return either the payment date, the expected deliver date, or the current date (as a fallback)
     */
    public final Date getRelevantDate() {
        // Defaults to now, kept when businessDate is null or the payment model is neither SEND_ON
        // nor DELIVER_BY.
        Date date = new Date();

        if (this.businessDate != null) {
            switch (BusinessDateUtils.getPaymentModel()) {
                case SEND_ON:
                    // The chosen getter may itself return null, which is then returned unchanged
                    // rather than falling back to now.
                    date = this.businessDate.getPaymentDate();
                    break;
                case DELIVER_BY:
                    date = this.businessDate.getExpectedDeliveryDate();
                    break;
            }
        }

        return date;
    }
}

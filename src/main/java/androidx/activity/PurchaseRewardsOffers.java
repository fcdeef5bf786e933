package androidx.activity;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;

/**
 * Holds the purchase-rewards new-offers flag and the count of the signed-in user's offers.
 */
public final class PurchaseRewardsOffers {

    /** Whether purchase rewards have offers not yet seen (cleared when the list is opened). */
    public static boolean hasNewOffers;

    private PurchaseRewardsOffers() {
    }

    /** Number of purchase-rewards offers of the signed-in user (0 before they are loaded). */
    public static int count() {
        final PRUserOffersDataContainer offers = (PRUserOffersDataContainer) SessionManager.getInstance()
                .getDataContainer(PRUserOffersDataContainer.class.getName());
        return offers == null ? 0 : offers.getTotalPROffersCount();
    }
}

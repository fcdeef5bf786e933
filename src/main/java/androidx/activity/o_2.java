package androidx.activity;

import android.content.Context;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lost helper (name kept from the build that merged it): Kotlin collection helpers, Hilt entry
 * point look-ups, and the purchase-rewards new-offers count and flag.
 */
public final class o_2 {

    /** Whether purchase rewards have offers not yet seen (cleared when the list is opened). */
    public static boolean hasNewOffers;

    private o_2() {
    }

    /** Number of purchase-rewards offers of the signed-in user (0 before they are loaded). */
    public static int count() {
        final PRUserOffersDataContainer offers = (PRUserOffersDataContainer) SessionManager.getInstance()
                .getDataContainer(PRUserOffersDataContainer.class.getName());
        return offers == null ? 0 : offers.getTotalPROffersCount();
    }
}

/*
 * Holds the P2P user's accounts from a "P2PAccounts" XML element and answers questions about them
 * as a whole. activeAccountCount and hasLowBalance both rely on each account's
 * meetsActiveStatusRequirements. hasLowBalance also reads the FI's minimum transfer amount from
 * the SessionManager, so its result depends on what the session holds when it is called.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import app.session.SessionManager;

/**
 * The accounts of the P2P user (1034).
 */
@Root(name = "P2PAccounts", strict = false)
public class P2PAccountsDataContainer extends BaseDataContainer {
    @ElementList(inline = true, entry = "P2PAccount", required = false)
    private List<P2PAccountDataContainer> mAccounts = new ArrayList<>();

    /**
     * Counts accounts that are active and offer at least one transfer speed; an empty list gives
     * 0.
     */
    public int activeAccountCount() {
        int count = 0;
        for (P2PAccountDataContainer account : this.mAccounts) {
            if (account.meetsActiveStatusRequirements()) {
                count++;
            }
        }
        return count;
    }

    public List<P2PAccountDataContainer> getAccounts() {
        return this.mAccounts;
    }

    /**
     * True when no active account holds at least the FI's minimum transfer amount (more than
     * zero when the FI gives no minimum).
     */
    public boolean hasLowBalance() {
        // The FI container may be missing from the session, and then the minimum stays zero.
        final P2PFIDataContainer fi = (P2PFIDataContainer) SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
        BigDecimal minimum = BigDecimal.ZERO;
        if (fi != null && fi.getMinTransferAmount() != null && fi.getMinTransferAmount().getAmount() != null) {
            minimum = fi.getMinTransferAmount().getAmount();
        }
        for (P2PAccountDataContainer account : this.mAccounts) {
            // Both bounds must hold. With a minimum of 5, a balance of 4.99 fails. With no minimum
            // (0), a balance of 0 passes compareTo but fails signum, so some positive balance is
            // still required.
            if (account.meetsActiveStatusRequirements() && account.getAvailableBalance() != null
                    && account.getAvailableBalance().getAmount() != null
                    && account.getAvailableBalance().getAmount().compareTo(minimum) >= 0
                    && account.getAvailableBalance().getAmount().signum() > 0) {
                return false;
            }
        }
        // Also reached with no accounts at all, which counts as a low balance.
        return true;
    }

    public boolean hasValidData() {
        // Valid whenever the list exists, even if it is empty.
        return this.mAccounts != null;
    }
}

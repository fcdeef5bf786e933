/*
 * Holds one static method, reset. It removes six P2P data containers from the SessionManager
 * singleton, each under the fully qualified name of its class. The class keeps no state of its
 * own.
 */
package helpers;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangesContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

import app.session.SessionManager;

/**
 * Drops the P2P data of the session, so the people-pay screens load it again.
 */
public final class P2PSessionHelper {

    /**
     * Private, so the class is used only through its static method.
     */
    private P2PSessionHelper() {
    }

    /**
     * The keys must match the names the containers were stored under; a container stored under
     * another key would survive the reset. The removals do not depend on each other, so their
     * order does not matter.
     */
    public static void reset() {
        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.removeDataContainer(P2PUserDataContainer.class.getName());
        sessionManager.removeDataContainer(P2PFIDataContainer.class.getName());
        sessionManager.removeDataContainer(P2PDataChangesContainer.class.getName());
        sessionManager.removeDataContainer(P2PAccountsDataContainer.class.getName());
        sessionManager.removeDataContainer(P2PContactsDataContainer.class.getName());
        sessionManager.removeDataContainer(P2PPaymentsDataContainer.class.getName());
    }
}

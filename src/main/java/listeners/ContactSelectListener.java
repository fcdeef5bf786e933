package listeners;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

/**
 * Told which contact the user picked to pay.
 */
public interface ContactSelectListener {

    void selectContact(P2PContactEntry selected);
}

package listeners;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.List;

/**
 * Receives the device-contact matches once they are ready to show.
 */
public interface ContactSaveListener {

    void showSearchResults(List<P2PContactEntry> list);
}

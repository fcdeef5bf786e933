package listeners;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;

import java.util.List;

/**
 * Receives one batch of contact search results (device phones, device e-mails or P2P contacts).
 */
public interface SearchResultListener {

    void onSearchResults(P2PContactSearchTypeEnum type, List<P2PContactEntry> results);
}

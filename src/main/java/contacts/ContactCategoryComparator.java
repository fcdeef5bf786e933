package contacts;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.Comparator;

/**
 * Orders contact list entries by their category only (recent contacts, then P2P contacts, then
 * device contacts); the list's sort is stable, so entries of one category keep their order.
 */
public final class ContactCategoryComparator implements Comparator<P2PContactEntry> {

    @Override
    public int compare(P2PContactEntry lhs, P2PContactEntry rhs) {
        final int left = lhs.getCategory() == null ? Integer.MAX_VALUE : lhs.getCategory().ordinal();
        final int right = rhs.getCategory() == null ? Integer.MAX_VALUE : rhs.getCategory().ordinal();
        return Integer.compare(left, right);
    }
}

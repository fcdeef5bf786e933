/*
 * Holds comparators for sorting transaction lists. The one here orders remote deposits by
 * transaction date, descending, and puts undated deposits after all dated ones.
 */
package helpers;

import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;

import java.util.Comparator;
import java.util.Date;

/**
 * Orderings of transaction lists.
 */
public final class TransactionComparators {

    private TransactionComparators() {
    }

    /** Mobile deposits, newest first; deposits without a date go last. */
    public static final class DepositComparator implements Comparator<RemoteDepositTransaction> {
        @Override
        public int compare(RemoteDepositTransaction a, RemoteDepositTransaction b) {
            Date da = a.getTransactionDate();
            Date db = b.getTransactionDate();
            if (da == null) {
                // Two undated deposits compare equal, so a stable sort keeps their input order.
                return db == null ? 0 : 1;
            }
            if (db == null) {
                return -1;
            }
            // The arguments are reversed to get descending order. If a is a day later than b,
            // db.compareTo(da) is negative, so a sorts first.
            return db.compareTo(da);
        }
    }
}

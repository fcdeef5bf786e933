/*
 * Display helpers for remote deposit check transactions: a list ordering, a color and label for
 * each status, and the spacing between two touch points.
 */
package app.banking;

import android.content.Context;
import android.view.MotionEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import compat.PermissionCompat;

import java.util.Comparator;

public final class RemoteDepositUtils {

    /**
     * Orders SUBMITTED transactions before all others, then newest date first within each group,
     * with null dates after dated ones.
     */
    public static final class RemoteDepositTransactionComparator implements Comparator {
        public final int compare(Object first, Object second) {
            RemoteDepositTransaction transaction = (RemoteDepositTransaction) first;
            RemoteDepositTransaction otherTransaction = (RemoteDepositTransaction) second;
            RemoteDepositStatus status = transaction.getStatus();
            RemoteDepositStatus submitted = RemoteDepositStatus.SUBMITTED;
            // Only one side is SUBMITTED, so status decides; when both or neither are, the dates
            // decide.
            if (status == submitted && otherTransaction.getStatus() != submitted) {
                return -1;
            }
            if (transaction.getStatus() != submitted && otherTransaction.getStatus() == submitted) {
                return 1;
            }
            // Null dates: if both are null the result is 0; if only the first is null the result
            // is 1, so it sorts later; if only the second is null the result is -1.
            if (otherTransaction.getTransactionDate() == null || transaction.getTransactionDate() == null) {
                if (otherTransaction.getTransactionDate() != null || transaction.getTransactionDate() == null) {
                    return otherTransaction.getTransactionDate() == null ? 0 : 1;
                }
                return -1;
            }
            // The operands are swapped to sort in descending order: a later date on the first
            // transaction gives a negative result and moves it ahead.
            return otherTransaction.getTransactionDate().compareTo(transaction.getTransactionDate());
        }
    }

    /**
     * SUBMITTED and CANCELLED share the blue color. SPLIT and any unlisted status fall through to
     * the default.
     */
    public static int getStatusColor(Context context, RemoteDepositStatus remoteDepositStatus) {
        switch (remoteDepositStatus) {
            case SUBMITTED:
            case CANCELLED: {
                Object lock = PermissionCompat.LOCK;
                return PermissionCompat.ColorResolver.resolveColor(context, R.color.transaction_status_blue);
            }
            case APPROVED: {
                Object lock = PermissionCompat.LOCK;
                return PermissionCompat.ColorResolver.resolveColor(context, R.color.transaction_status_green);
            }
            case REJECTED: {
                Object lock = PermissionCompat.LOCK;
                return PermissionCompat.ColorResolver.resolveColor(context, R.color.transaction_status_red);
            }
            // 0 is a resolved color int rather than a resource id; as ARGB it is fully
            // transparent.
            default:
                return 0;
        }
    }

    /**
     * Label for each status, with an empty string for any status not listed.
     */
    public static String getStatusText(RemoteDepositStatus remoteDepositStatus) {
        switch (remoteDepositStatus) {
            case SUBMITTED:
                return Utils.getStringResource(R.string.RDC_check_status_pending);
            case APPROVED:
                return Utils.getStringResource(R.string.RDC_check_status_accepted);
            case REJECTED:
                return Utils.getStringResource(R.string.RDC_check_status_rejected);
            case CANCELLED:
                return Utils.getStringResource(R.string.RDC_check_status_cancelled);
            case SPLIT:
                return Utils.getStringResource(R.string.RDC_check_status_split);
            default:
                return "";
        }
    }

    /**
     * Straight-line distance in event coordinates between the first two pointers. For example,
     * pointers at (0,0) and (3,4) give 5; any third pointer is ignored.
     */
    public static float getPointerDistance(MotionEvent motionEvent) {
        // With a single pointer there is no pair to measure, so the result is 0.
        if (motionEvent.getPointerCount() < 2) {
            return 0.0f;
        }
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((dy * dy) + (dx * dx));
    }
}

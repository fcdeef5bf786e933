/*
 * Result posted before any merchant search has answered, typed EMPTY.
 */
package results;

import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * No search result yet.
 */
public class EmptyResult extends Result {
    public EmptyResult() {
        super(BillPayEventType.EMPTY);
    }
}

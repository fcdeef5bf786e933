package results;

import com.di.mobilesdk.bp.addpayee.events.BillPayEventType;

/**
 * Outcome of an add-payee or merchant-search call, posted on the feature event bus; its event
 * type tells the subscriber which subclass it is.
 */
public abstract class Result {
    public final BillPayEventType eventType;

    protected Result(final BillPayEventType eventType) {
        this.eventType = eventType;
    }
}

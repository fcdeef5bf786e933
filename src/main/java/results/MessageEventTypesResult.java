/*
 * Successful GET_EVENT_TYPES outcome wrapping the parsed event types. The constructor fixes the
 * type, and toString prints the payload but not the type.
 */
package results;

import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS GET_EVENT_TYPES request.
 */
public class MessageEventTypesResult extends MAISResult {
    public final MessageEventTypes eventTypes;

    public MessageEventTypesResult(MessageEventTypes eventTypes) {
        super(MAISEventEnum.GET_EVENT_TYPES);
        this.eventTypes = eventTypes;
    }

    @Override
    public String toString() {
        return "MessageEventTypesResult{eventTypes=" + eventTypes + '}';
    }
}

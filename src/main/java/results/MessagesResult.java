/*
 * Successful GET_MESSAGES outcome holding the parsed messages. Its toString reports only the
 * messages, leaving the fixed type out.
 */
package results;

import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Result of a MAIS GET_MESSAGES request.
 */
public class MessagesResult extends MAISResult {
    public final Messages messages;

    public MessagesResult(Messages messages) {
        super(MAISEventEnum.GET_MESSAGES);
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "MessagesResult{messages=" + messages + '}';
    }
}

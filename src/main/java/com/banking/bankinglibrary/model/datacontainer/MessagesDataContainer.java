/*
 * Wraps the message elements of a Messages response and lets callers pick messages by location. A
 * location matches when the MessageLocation's toString equals a message's messageLocation,
 * ignoring case.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Messages", strict = false)
public class MessagesDataContainer extends BaseDataContainer {


    /**
     * Entries sit directly under Messages; when there are none the list stays empty, not null.
     */
    @ElementList(entry = "message", required = false, inline = true)
    protected List<MessageDataContainer> mMessages = new ArrayList<>();


    /**
     * Returns the first message whose location matches the enum's toString, ignoring case. Returns
     * null when location is null or nothing matches. A message without messageLocation is skipped.
     */
    public MessageDataContainer getMessageForSingleLocation(MessageLocation location) {
        if (location != null) {
            for (MessageDataContainer message : mMessages) {
                if (location.toString().equalsIgnoreCase(message.getMessageLocation())) {
                    return message;
                }
            }
        }
        return  null;
    }


    /**
     * Returns the live list, so changes made by the caller change this container.
     */
    public List<MessageDataContainer> getMessages() {
        return mMessages;
    }


    /**
     * Returns one message per location: the first one in list order that matches it, so the result
     * follows the order of the arguments. A location with no match adds nothing, and a location
     * given twice adds its message twice. Null or no arguments give an empty list.
     */
    public List<MessageDataContainer> getMessagesByLocations(MessageLocation... locations) {
        List<MessageDataContainer> ret = new ArrayList<>();
        if (locations != null) {
            for (MessageLocation ml : locations) {
                for (MessageDataContainer message : mMessages) {
                    if (ml.toString().equalsIgnoreCase(message.getMessageLocation())) {
                        ret.add(message);
                        break;
                    }
                }
            }
        }
        return ret;
    }


    @Override
    public String toString() {
        return "MessageDataContainer [messages=" + mMessages + "]";
    }

}

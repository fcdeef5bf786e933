/*
 * Holds the list of message event types read from a MessageEventTypes root and finds an entry by
 * matching its id against an EventTypeEnum constant name. The list starts empty and is exposed and
 * replaced directly, with no copying.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@SuppressWarnings("LocalCanBeFinal")
@Root(name = "MessageEventTypes", strict = false)
public class MessageEventTypes {

    /**
     * inline=true means the entries sit directly under the root, with no wrapper element.
     */
    @ElementList(inline=true, name="MessageEventTypes")
    private List<MessageEventType> mMessageEventTypes;


    public MessageEventTypes(){
        // Starting with an empty list lets size, clear and lookups work before any XML has been
        // read.
        mMessageEventTypes = new ArrayList<>();
    }
    public void clear() {
        mMessageEventTypes.clear();
    }

    public boolean contains(EventTypeEnum eventTypeEnum) {
        return getEventType(eventTypeEnum) != null;
    }

    /**
     * Returns the first entry whose id equals the enum's name ignoring case, so an id in lower
     * case still matches an upper-case constant name. A null enum or no match gives null. Each
     * entry needs a non-null id, because getId() is called on every entry checked.
     */
    public MessageEventType getEventType(EventTypeEnum eventTypeEnum) {

        if (eventTypeEnum !=null){
            for(MessageEventType eventType:mMessageEventTypes) {
                if (eventType.getId().equalsIgnoreCase(eventTypeEnum.name())) {
                    return eventType;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by the caller affect this object.
     */
    public List<MessageEventType> getEventTypes() {
        return mMessageEventTypes;
    }

    /**
     * Replaces the list reference; after a null is passed in, size, clear and lookups would throw.
     */
    public void setEventTypes(List<MessageEventType> eventTypeList) {
        mMessageEventTypes = eventTypeList;
    }

    public int size() {
        return mMessageEventTypes.size();
    }

    @Override
    public String toString() {
        return "MessageEventTypes{" +
                "mMessageEventTypes=" + mMessageEventTypes +
                '}';
    }
}

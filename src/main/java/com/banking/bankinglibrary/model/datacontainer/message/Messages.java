/*
 * Holds a list of Message entries read as inline elements; clear empties the current list in
 * place, while setMessages swaps in the caller's list object.
 */
package com.banking.bankinglibrary.model.datacontainer.message;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Messages {
    @ElementList(inline = true, name = "Messages", required = false)
    private List<Message> mMessages = new ArrayList<>();

    public void clear() {
        this.mMessages.clear();
    }

    public List<Message> getMessages() {
        return this.mMessages;
    }

    public void setMessages(List<Message> list) {
        this.mMessages = list;
    }

    public String toString() {
        return "Messages{mMessages=" + this.mMessages + '}';
    }
}

package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * The P2P contacts of the user (1035), indexed by contact id.
 */
@Root(name = "P2PContacts", strict = false)
public class P2PContactsDataContainer extends BaseDataContainer {
    @ElementList(inline = true, entry = "P2PContact", required = false)
    private List<P2PContactDataContainer> mContactList = new ArrayList<>();
    private final Map<String, P2PContactDataContainer> mContacts = new LinkedHashMap<>();

    @Commit
    private void build() {
        for (P2PContactDataContainer contact : this.mContactList) {
            addContact(contact);
        }
    }

    /**
     * Adds the contact, or replaces the contact with the same id.
     */
    public void addContact(P2PContactDataContainer contact) {
        if (contact == null || contact.getId() == null) {
            return;
        }
        this.mContacts.put(contact.getId(), contact);
    }

    public P2PContactDataContainer getContact(String contactId) {
        return contactId == null ? null : this.mContacts.get(contactId);
    }

    public Collection<P2PContactDataContainer> getContacts() {
        return this.mContacts.values();
    }

    public int size() {
        return this.mContacts.size();
    }

    /**
     * The contact list is usable when every contact in it has valid data (an empty list is valid: the user has
     * no contacts yet).
     */
    public boolean hasValidData() {
        for (P2PContactDataContainer contact : this.mContacts.values()) {
            if (!contact.hasValidData()) {
                return false;
            }
        }
        return true;
    }
}

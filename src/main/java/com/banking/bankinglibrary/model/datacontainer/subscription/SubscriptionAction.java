package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.notifications.ns.Destination;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One action of a subscription: a name (SENDMSG sends a notification, TRNSFR makes a transfer) and
 * its attributes as key/value entries.
 */
@Root(name = "subscriptionAction", strict = false)
public class SubscriptionAction {

    @Element(name = "name", required = false)
    private String mName;

    @ElementList(name = "subscriptionActionAttributes", entry = "entry", required = false)
    private List<Entry> mAttributes = new ArrayList<>();

    /** For the XML reader. */
    public SubscriptionAction() {
    }

    public SubscriptionAction(final String name, final List<Entry> attributes) {
        mName = name;
        mAttributes = attributes != null ? attributes : new ArrayList<Entry>();
    }

    /** Copy constructor: the entries are copied too. */
    public SubscriptionAction(final SubscriptionAction source) {
        mName = source.mName;
        mAttributes = new ArrayList<>();
        if (source.mAttributes != null) {
            for (final Entry entry : source.mAttributes) {
                mAttributes.add(new Entry(entry.getKey(), entry.getValue()));
            }
        }
    }

    public String getName() {
        return mName;
    }

    public List<Entry> getSubscriptionActionAttributes() {
        return mAttributes;
    }

    /** Value of the attribute named {@code key} (ignoring case), or null. */
    public String getAttribute(final String key) {
        if (mAttributes != null) {
            for (final Entry entry : mAttributes) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /** True when this action's PROTOCOL attribute is {@code protocol}. */
    public boolean isProtocol(final Destination.Protocol protocol) {
        final String value = getAttribute("PROTOCOL");
        return value != null && protocol != null && value.equalsIgnoreCase(protocol.mValue);
    }

    /**
     * True when this action sends over {@code protocol} to {@code destination} (one of its CONTACTID
     * entries, ignoring case).
     */
    public boolean isChannel(final Destination.Protocol protocol, final String destination) {
        if (!isProtocol(protocol) || mAttributes == null) {
            return false;
        }
        for (final Entry entry : mAttributes) {
            final String contactId = entry.getValue();
            if ("CONTACTID".equalsIgnoreCase(entry.getKey()) && contactId != null && contactId.equalsIgnoreCase(destination)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the CONTACTID entries naming {@code destination} (ignoring case).
     *
     * @return true when one was removed
     */
    public boolean removeDestination(final String destination) {
        boolean removed = false;
        if (mAttributes != null && destination != null) {
            final java.util.Iterator<Entry> it = mAttributes.iterator();
            while (it.hasNext()) {
                final Entry entry = it.next();
                if ("CONTACTID".equalsIgnoreCase(entry.getKey()) && destination.equalsIgnoreCase(entry.getValue())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** True when no CONTACTID entry is left, i.e. the action sends to nobody. */
    public boolean hasNoDestinations() {
        return getAttribute("CONTACTID") == null;
    }

    /** Adds a CONTACTID entry naming {@code destination}, unless it is already there (ignoring case). */
    public void addDestination(final String destination) {
        if (destination == null) {
            return;
        }
        for (final Entry entry : mAttributes) {
            if ("CONTACTID".equalsIgnoreCase(entry.getKey()) && destination.equalsIgnoreCase(entry.getValue())) {
                return;
            }
        }
        mAttributes.add(new Entry("CONTACTID", destination));
    }
}

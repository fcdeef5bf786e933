/*
 * Maps one P2PDataChange element to an entity name and a freshness flag; hasValidData counts an
 * entry as usable only when its entity name was read.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Whether the provider's copy of one P2P entity is up to date.
 */
@Root(name = "P2PDataChange", strict = false)
public class P2PDataChangeContainer {
    @Element(name = "entityName", required = false)
    private P2PEntityEnum mEntityName;
    /**
     * When the element is absent this stays false, so a missing flag reads the same as not fresh.
     */
    @Element(name = "fresh", required = false)
    private boolean mIsEntityFresh;

    public P2PEntityEnum getEntityName() {
        return this.mEntityName;
    }

    public boolean hasValidData() {
        return this.mEntityName != null;
    }

    public boolean isEntityFresh() {
        return this.mIsEntityFresh;
    }
}

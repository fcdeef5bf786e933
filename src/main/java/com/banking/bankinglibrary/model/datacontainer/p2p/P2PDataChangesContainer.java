/*
 * Gathers every P2PDataChange element into one list, with no wrapper element around the entries,
 * and callers walk that list entity by entity.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The data changes response (1043): one entry per P2P entity.
 */
@Root(name = "P2PDataChanges", strict = false)
public class P2PDataChangesContainer extends BaseDataContainer {
    /**
     * Starts as an empty list, so a newly built container holds no entries rather than null.
     */
    @ElementList(inline = true, entry = "P2PDataChange", required = false)
    private List<P2PDataChangeContainer> mDataChanges = new ArrayList<>();

    public List<P2PDataChangeContainer> getDataChanges() {
        return this.mDataChanges;
    }
}

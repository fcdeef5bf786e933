/*
 * Maps the transactions root onto a list of deposit entries that Simple XML fills, and hands that
 * list to callers. Unknown child elements are skipped because strict is false.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the mobile deposit history response: the list of deposit transactions.
 */
@Root(name = "transactions", strict = false)
public class RDCTransactionDataContainer extends BaseDataContainer {

    /**
     * Inline, so each transaction element sits directly under the root with no wrapping element.
     * When none are present the list stays the initial empty ArrayList, not null.
     */
    @ElementList(inline = true, required = false, entry = "transaction")
    private List<RemoteDepositTransaction> mRemoteDepositTransactionsList = new ArrayList<>();

    public List<RemoteDepositTransaction> getRemoteDepositTransactionsList() {
        // Returns the live list, so a caller's changes reach this container.
        return mRemoteDepositTransactionsList;
    }
}

/*
 * Maps an AccountTransactions root onto an account id, a sort order and a list of transaction
 * entries. It serves them through the HistoryItem.DataSource interface, so readers depend only on
 * HistoryItem.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of one page of an account's transaction history (request 1003).
 */
@Root(name = "AccountTransactions", strict = false)
public class TransactionHistoryContainer extends BaseDataContainer implements HistoryItem.DataSource {

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "sortOrder", required = false)
    private String mSortOrder;

    /**
     * Inline entries sit directly under the root. When there are none, the list stays empty
     * instead of null.
     */
    @ElementList(inline = true, required = false, entry = "accountTransaction")
    private List<CBSHistoryItem> mTransactions = new ArrayList<>();

    @Override
    public String getAccountId() {
        return mAccountId;
    }

    @Override
    public List<HistoryItem> getTransactions() {
        // Copies into a new list typed as HistoryItem, because a List<CBSHistoryItem> cannot be
        // returned as a List<HistoryItem>. Changes to the returned list do not reach this
        // container.
        return new ArrayList<HistoryItem>(mTransactions);
    }

    @Override
    public String getSortingOrder() {
        // Passes on the sortOrder text as read, without parsing it.
        return mSortOrder;
    }
}

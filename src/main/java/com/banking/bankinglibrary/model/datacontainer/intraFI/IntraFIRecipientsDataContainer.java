/*
 * Collects recipient elements that appear inline under a Recipients root. Every accessor goes
 * through getRecipients, which sorts the stored list in place by the recipients' natural order, so
 * adding, removing and counting all see a sorted list. Ids are matched with Objects.equals, so two
 * null ids count as the same recipient.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Recipients", strict = false)
public class IntraFIRecipientsDataContainer extends BaseDataContainer {
    @ElementList(inline = true, required = false)
    private ArrayList<IntraFIRecipientDataContainer> mRecipientList = new ArrayList<>();
    // to identify this is an error response
    private boolean mError = false;

    /**
     * True when both ids are equal or both are null.
     */
    public static boolean isSameRecipientId(IntraFIRecipientDataContainer arg0, IntraFIRecipientDataContainer arg1) {
        return compareRecipientIds(arg0, arg1);
    }

    private static boolean compareRecipientIds(IntraFIRecipientDataContainer arg0
            , IntraFIRecipientDataContainer arg1) {
        return Objects.equals(arg1.getId()
                , arg0.getId());
    }

    public Boolean addRecipient(IntraFIRecipientDataContainer type) {
        return getRecipients().add(type);
    }

    public void clearRecipients() {
        getRecipients().clear();
    }

    public List<IntraFIRecipientDataContainer> getRecipients() {
        // setRecipientList may store null; an empty list replaces it here.
        if (mRecipientList == null) {
            mRecipientList = new ArrayList<>(0);
        }
        // Sorting on every call reorders the stored list itself, so a list handed to
        // setRecipientList is sorted as well.
        Collections.sort(mRecipientList);
        return mRecipientList;
    }

    public boolean isError() {
        return this.mError;
    }

    public Boolean removeRecipient(IntraFIRecipientDataContainer intraFIRecipientDataContainer) {
        // Removes every entry sharing the argument's id, not just the first, and returns true if
        // any entry was removed.
        return getRecipients().removeIf(recipient -> compareRecipientIds(intraFIRecipientDataContainer, recipient));
    }

    public void setError(boolean error) {
        this.mError = error;
    }

    public void setRecipientList(ArrayList<IntraFIRecipientDataContainer> arrayList) {
        this.mRecipientList = arrayList;
    }

    public int size() {
        return getRecipients().size();
    }

    @Override
    public String toString() {
        return "IntraFIRecipientsDataContainer{mRecipientList=" +
                this.mRecipientList.toString() +
                ", mError=" +
                this.mError +
                '}';
    }
}

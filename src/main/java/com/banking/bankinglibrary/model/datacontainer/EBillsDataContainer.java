/*
 * Holds a single Bill element and a Bills list from a Success response. After parsing, a non-empty
 * list has duplicates removed through BillPayUtils, and its first entry replaces the parsed Bill.
 * With an empty list, the parsed Bill is kept.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import app.banking.BillPayUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class EBillsDataContainer extends BaseDataContainer {

    @Element(name = "Bill", required = false)
    private EBill mBill;

    @ElementList(name = "Bills", required = false)
    private List<EBill> mBills = new ArrayList<>();

    public EBill getLatestEBill() {
        return mBill;
    }

    public List<EBill> geteBills() {
        return mBills;
    }

    @Commit
    public void postProcess() {
        // The first bill after duplicate removal becomes the latest bill; for example, a list of
        // three bills with one duplicate yields two, and the first of those is returned by
        // getLatestEBill.
        if (mBills.size() > 0) {
            mBills = BillPayUtils.removeDuplicateBills(mBills);
            mBill = mBills.get(0);
        }
    }
}

/*
 * Turns the parsed BusinessDates list into a map keyed by epoch milliseconds, ordered ascending
 * because it is a TreeMap. Which date becomes the key depends on BusinessDateUtils.getPaymentModel
 * at parse time. SEND_ON uses the payment date, DELIVER_BY uses the expected delivery date, and
 * any other model adds no entries.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import app.banking.BusinessDateUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class BusinessDateDataContainer extends BaseDataContainer {

    @ElementList(name = "BusinessDates", required = false)
    private ArrayList<BusinessDate> mBusinessDates = new ArrayList<>();
    private Map<Long, BusinessDate> mBusinessDateMap = new TreeMap<>();

    private void addBusinessDate(final BusinessDate businessDate) {
        switch (BusinessDateUtils.getPaymentModel()) {
            case SEND_ON:
                // Entries missing the date for the current model are left out; when two entries
                // share a millisecond key, the later one in the list replaces the earlier one.
                if (businessDate.getPaymentDate() != null) {
                    mBusinessDateMap.put(businessDate.getPaymentDate().getTime(), businessDate);
                }
                break;
            case DELIVER_BY:
                if (businessDate.getExpectedDeliveryDate() != null) {
                    mBusinessDateMap
                            .put(businessDate.getExpectedDeliveryDate().getTime(), businessDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Simple XML calls this after parsing, so the map is only filled once mBusinessDates has been
     * populated.
     */
    @Commit
    private void build() {
        for (final BusinessDate businessDate : mBusinessDates) {
            addBusinessDate(businessDate);
        }
    }

    public Map<Long, BusinessDate> getBusinessDateList() {
        return mBusinessDateMap;
    }
}

package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The P2P payments of the user (1036), in the order the service sends them.
 */
@Root(name = "P2PPayments", strict = false)
public class P2PPaymentsDataContainer extends BaseDataContainer {
    @ElementList(inline = true, entry = "P2PPayment", required = false)
    private List<P2PPaymentDataContainer> mPayments = new ArrayList<>();

    /** When the service last updated the list ("MM-dd-yyyy HH:mm:ss Z"); shown under the activity list. */
    @Element(name = "lastUpdatedDate", required = false)
    private String mLastUpdatedDate;

    public String getLastUpdatedDate() {
        return this.mLastUpdatedDate;
    }

    public List<P2PPaymentDataContainer> getPayments() {
        return this.mPayments;
    }

    public void removePayment(String paymentId) {
        final Iterator<P2PPaymentDataContainer> iterator = this.mPayments.iterator();
        while (iterator.hasNext()) {
            final P2PPaymentDataContainer payment = iterator.next();
            if (paymentId != null && paymentId.equals(payment.getId())) {
                iterator.remove();
            }
        }
    }
}

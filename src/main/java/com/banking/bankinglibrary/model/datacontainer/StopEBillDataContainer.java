package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to stopping e-bills for a payee (request 1081); only its arrival is used.
 */
@Root(strict = false)
public class StopEBillDataContainer extends BaseDataContainer {
    /** State of the stop request: COMPLETE once e-bills are stopped for the payee. */
    @Element(name = "status", required = false)
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}

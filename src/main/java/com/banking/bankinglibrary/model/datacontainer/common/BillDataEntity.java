package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One bill pay entity (Account, Payment, Bill, Payee) of the data-change response (1042) and
 * whether its data is fresh.
 */
@Root(name = "Entity", strict = false)
public class BillDataEntity {
    @Element(name = "name", required = false)
    private String mName;
    @Element(name = "fresh", required = false)
    private boolean mFresh;

    public String getName() {
        return mName;
    }

    public boolean isFresh() {
        return mFresh;
    }
}

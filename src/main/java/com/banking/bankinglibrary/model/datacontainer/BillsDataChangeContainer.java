package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import com.banking.bankinglibrary.model.datacontainer.common.BillDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the bill pay data change check (request 1042); only its arrival is used.
 */
@Root(strict = false)
public class BillsDataChangeContainer extends BaseDataContainer {
    /** The entities (Account, Payment, Bill, Payee) named in the answer, each with its freshness. */
    @ElementList(entry = "Entity", inline = true, required = false)
    private List<BillDataEntity> mBillEntities;

    public List<BillDataEntity> getBillEntities() {
        return mBillEntities != null ? mBillEntities : new ArrayList<BillDataEntity>();
    }
}

/*
 * Simple XML model of the fundingAccounts root, which collects each fundingAccount element into a
 * list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts bill payments can be made from (request 1007).
 */
@Root(name = "fundingAccounts", strict = false)
public class FundingAccountDataContainer extends BaseDataContainer {

    /**
     * Inline entries sit directly under the root; with none present, the preset empty list stays,
     * so callers can iterate without a null check.
     */
    @ElementList(entry = "fundingAccount", inline = true, required = false)
    private List<FundingAccount> mList = new ArrayList<>();

    public List<FundingAccount> getList() {
        return mList;
    }
}

/*
 * Simple XML maps the Merchants element list into MerchantTag objects, and strict = false makes it
 * ignore unmapped elements.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public final class MerchantResponse {

    @ElementList(name = "Merchants")
    private List<MerchantTag> merchants;

    public final List<MerchantTag> getMerchants() {
        return merchants;
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Merchant", strict = false)
public class MerchantTag {
    @Element(name = "Name", required = false)
    private String name;

    @Element(name = "MerchantId", required = false)
    private MerchantIdTag merchantId;

    public String getName() {
        return name;
    }

    public MerchantIdTag getMerchantId() {
        return merchantId;
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Directory payee identified with the billing ZIP code. */
@Root(name = "Payee", strict = false)
public class Factor3PayeeTag extends PayeeTag {
    @Element(name = "Address")
    private Factor3AddressTag address;
    @Element(name = "MerchantId", required = false)
    private MerchantIdTag merchantId;

    public Factor3PayeeTag(String name, String nickName, String accountNumber, Factor3AddressTag address,
                           MerchantIdTag merchantId) {
        super(name, nickName, accountNumber);
        this.address = address;
        this.merchantId = merchantId;
    }
}

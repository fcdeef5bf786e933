// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Payee chosen from the merchant directory. */
@Root(name = "Payee", strict = false)
public class Factor2PayeeTag extends PayeeTag {
    @Element(name = "MerchantId")
    private MerchantIdTag merchantId;

    public Factor2PayeeTag(String name, String nickName, String accountNumber, MerchantIdTag merchantId) {
        super(name, nickName, accountNumber);
        this.merchantId = merchantId;
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MerchantId", strict = false)
public class MerchantIdTag {
    @Attribute(name = "domain", required = false)
    private String domain;

    @Text(required = false)
    private String value;

    public MerchantIdTag() {
    }

    public MerchantIdTag(String domain, String value) {
        this.domain = domain;
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public String getValue() {
        return value;
    }
}

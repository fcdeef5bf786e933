// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Address with the ZIP code only. */
@Root(name = "Address", strict = false)
public class Factor3AddressTag {
    @Element(name = "PostalCode")
    private String postalCode;

    public Factor3AddressTag(String postalCode) {
        this.postalCode = postalCode;
    }
}

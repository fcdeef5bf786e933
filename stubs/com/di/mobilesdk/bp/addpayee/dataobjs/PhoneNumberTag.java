// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "PhoneNumber", strict = false)
public class PhoneNumberTag {
    @Attribute(name = "type")
    private PhoneNumberType type;

    @Text
    private String number;

    public PhoneNumberTag() {
    }

    public PhoneNumberTag(PhoneNumberType type, String number) {
        this.type = type;
        this.number = number;
    }
}

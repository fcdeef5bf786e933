// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Id", strict = false)
public class PayeeIdTag {
    @Text(required = false)
    private String value;

    public String getValue() {
        return value;
    }
}

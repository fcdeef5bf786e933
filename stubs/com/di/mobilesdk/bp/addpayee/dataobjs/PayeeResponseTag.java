// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The payee the server created. */
@Root(name = "Payee", strict = false)
public class PayeeResponseTag {
    @Element(name = "Id", required = false)
    private PayeeIdTag id;

    public PayeeIdTag getId() {
        return id;
    }
}

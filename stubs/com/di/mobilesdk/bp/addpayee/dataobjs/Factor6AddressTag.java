// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Full postal address. */
@Root(name = "Address", strict = false)
public class Factor6AddressTag {
    @Element(name = "Line1")
    private String line;
    @Element(name = "City")
    private String city;
    @Element(name = "State")
    private String state;
    @Element(name = "Country", required = false)
    private String country;
    @Element(name = "PostalCode")
    private String postalCode;

    public Factor6AddressTag(String line, String city, String state, String country, String postalCode) {
        this.line = line;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
    }
}

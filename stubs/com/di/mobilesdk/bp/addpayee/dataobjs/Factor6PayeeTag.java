// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Payee outside the directory: full address and optional phone number. */
@Root(name = "Payee", strict = false)
public class Factor6PayeeTag extends PayeeTag {
    @Element(name = "Address")
    private Factor6AddressTag address;
    @Element(name = "PhoneNumber", required = false)
    private PhoneNumberTag phoneNumber;

    public Factor6PayeeTag(String name, String nickName, String accountNumber, Factor6AddressTag address) {
        this(name, nickName, accountNumber, address, null);
    }

    public Factor6PayeeTag(String name, String nickName, String accountNumber, Factor6AddressTag address,
                           PhoneNumberTag phoneNumber) {
        super(name, nickName, accountNumber);
        this.address = address;
        this.phoneNumber = phoneNumber;
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A payee to add: name, nickname and the account at the payee. */
@Root(name = "Payee", strict = false)
public class PayeeTag {
    @Element(name = "Name")
    private String name;
    @Element(name = "NickName", required = false)
    private String nickName;
    @Element(name = "AccountNumber", required = false)
    private String accountNumber;

    public PayeeTag(String name, String nickName, String accountNumber) {
        this.name = name;
        this.nickName = nickName;
        this.accountNumber = accountNumber;
    }
}

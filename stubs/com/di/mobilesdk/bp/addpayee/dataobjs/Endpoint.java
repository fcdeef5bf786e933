// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

/** Where a bill-pay request goes. */
public class Endpoint {
    public static final Endpoint ADD_PAYEE = new Endpoint("payees");
    public static final Endpoint MERCHANT_SEARCH = new Endpoint("merchants/search");

    public final String url;

    public Endpoint(String url) {
        this.url = url;
    }
}

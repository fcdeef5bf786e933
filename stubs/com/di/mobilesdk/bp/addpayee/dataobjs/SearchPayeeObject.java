// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

/** The merchant search endpoint at a full URL. */
public class SearchPayeeObject extends Endpoint {
    public SearchPayeeObject(String url) {
        super(url);
    }
}

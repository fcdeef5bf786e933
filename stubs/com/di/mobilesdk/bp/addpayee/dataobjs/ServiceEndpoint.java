// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

/** An endpoint at a full service URL. */
public class ServiceEndpoint extends Endpoint {
    public ServiceEndpoint(String url) {
        super(url);
    }
}

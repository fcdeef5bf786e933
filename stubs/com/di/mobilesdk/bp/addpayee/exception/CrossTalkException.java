// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.exception;

/** The response belongs to another request (its id does not match). */
public class CrossTalkException extends Exception {
    public CrossTalkException() {
        super("response does not match the request");
    }
}

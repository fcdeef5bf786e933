// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.exception;

/** The XML of a request or response could not be written or read. */
public class ParserException extends Exception {
    public ParserException(Throwable cause) {
        super(cause);
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ValidationError", strict = false)
public class ValidationErrorTag {
    @Element(name = "ErrorMessage", required = false)
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for the maker's bill-pay add-payee SDK (com.di.mobilesdk.bp.addpayee): XML data
// objects read and written with Simple XML, with the members the app uses.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Error", strict = false)
public class ErrorTag {
    @Element(name = "ErrorCode", required = false)
    private String errorCode;
    @Element(name = "ErrorMessage", required = false)
    private String errorMessage;
    @ElementList(entry = "ValidationError", inline = true, required = false)
    private List<ValidationErrorTag> validationError;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ValidationErrorTag> getValidationError() {
        return validationError;
    }
}

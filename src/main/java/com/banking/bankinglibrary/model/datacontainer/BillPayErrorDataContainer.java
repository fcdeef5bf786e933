/*
 * Parses a bill-pay Error element and overrides the parent's code and message accessors so they
 * read the ErrorCode and ErrorMessage elements, alongside an inline list of validation errors. The
 * message setter stores text unchanged, while the getter returns it passed through
 * Utils.stripLabelPrefix rather than as stored.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Error", strict = false)
public class BillPayErrorDataContainer extends ErrorDataContainer {

    /**
     * Inline means validationError elements sit directly under Error; the field stays null when
     * none are present.
     */
    @ElementList(name = "validationError", required = false, inline = true)
    private List<BillPayValidationError> mValidationError;

    @Element(name = "ErrorCode", required = false)
    private String mBillPayErrorCode;

    @Element(name = "ErrorMessage", required = false)
    private String mBillPayErrorMessage;

    public List<BillPayValidationError> getValidationError() {
        return mValidationError;
    }

    public void setValidationError(List<BillPayValidationError> validationError) {
        mValidationError = validationError;
    }

    @Override
    public String getErrorCode() {
        return mBillPayErrorCode;
    }

    @Override
    public void setErrorCode(String errorCode) {
        mBillPayErrorCode = errorCode;
    }

    @Override
    public String getErrorMessage() {
        return Utils.stripLabelPrefix(mBillPayErrorMessage);
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        mBillPayErrorMessage = errorMessage;
    }
}

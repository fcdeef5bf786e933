/*
 * Error model for one invalid field. It overrides the inherited code and message accessors so they
 * read and write this element's own ErrorCode and ErrorMessage, which lets callers handle it like
 * any ErrorDataContainer.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One field validation error inside a bill pay error response; its code and message are read
 * like the error's own.
 */
@Root(name = "validationError", strict = false)
public class BillPayValidationError extends ErrorDataContainer {
    @Element(name = "ErrorCode", required = false)
    private String mValidationErrorCode;

    @Element(name = "ErrorMessage", required = false)
    private String mValidationErrorMessage;

    /**
     * Name of the field the error is about; null when the element is absent.
     */
    @Element(name = "Field", required = false)
    private String mField;

    public String getField() {
        return mField;
    }

    /**
     * The getters and setters here use only the fields of this class, so getErrorCode returns only
     * what was parsed or set on this element.
     */
    @Override
    public String getErrorCode() {
        return mValidationErrorCode;
    }

    @Override
    public void setErrorCode(String errorCode) {
        mValidationErrorCode = errorCode;
    }

    @Override
    public String getErrorMessage() {
        return mValidationErrorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        mValidationErrorMessage = errorMessage;
    }
}

package com.banking.bankinglibrary.notifications.helper;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

/**
 * Filled by Simple XML; every mapped element is optional, so each getter returns null when its
 * element is absent.
 */
public class ErrorInfo implements Serializable {

    /**
     * errorCode, errorMessage and errorType are read from a nested errorInfo element, while
     * statusMessage is read one level up.
     */
    @Element(name = "errorCode", required = false)
    @Path("errorInfo")
    private String mCode;

    @Element(name = "errorMessage", required = false)
    @Path("errorInfo")
    private String mMessage;

    /**
     * Not mapped from XML; stays 0 unless setStatusCode is called.
     */
    private int mStatusCode;

    @Element(name = "statusMessage", required = false)
    protected String mStatusMessage;

    @Element(name = "errorType", required = false)
    @Path("errorInfo")
    private String mType;

    /**
     * Get the error code.
     *
     * @return The code or null
     */
    public String getErrorCode() {
        return mCode;
    }

    /**
     * Get the error message.
     *
     * @return The error message or null
     */
    public String getErrorMessage() {
        return mMessage;
    }

    /**
     * Get the error type.
     *
     * @return Error type or null.
     */
    public String getErrorType() {
        return mType;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Get the status message.
     *
     * @return The status message or null
     */
    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.mStatusMessage = statusMessage;
    }

    @Override
    public final String toString() {
        return "ErrorInfo{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMessage='" + mStatusMessage + '\'' +
                ", mCode='" + mCode + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}

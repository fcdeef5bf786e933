/*
 * Holds an error response parsed from a Status XML element by the Simple XML framework and reduces
 * its errorInfo entries to one error code, type and message. After the parser fills the status
 * message and the inline list of ErrorInfo entries, it calls build. build joins the messages of
 * every entry into one string and copies the code, type and message of the last entry into the
 * summary fields. The setters let callers override these values and attach the HTTP status code,
 * which is never read from XML.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Status", strict = false)
public class ErrorDataContainer extends BaseDataContainer {
    /**
     * A missing statusMessage element leaves this null, not empty.
     */
    @Element(required = false, name = "statusMessage")
    protected String mStatusMessage;
    protected String mErrorCode = "";
    /**
     * Stays SYSTEM_ERROR only when the response has no errorInfo entries; otherwise build
     * overwrites it with the last entry's type, even if that type is null.
     */
    protected String mErrorType = SYSTEM_ERROR;
    protected String mErrorMessage = "";
    protected String mAllErrorMessages = "";
    /**
     * Inline means errorInfo elements sit directly under Status with no wrapping element; when
     * none are present the list stays empty.
     */
    @ElementList(inline = true, required = false)
    protected ArrayList<ErrorInfo> mErrorInfos = new ArrayList<>();


    /**
     * Not mapped from XML; it is set only through setHttpStatusCode and is 0 until then.
     */
    private int mStatusCode;

    @Root(name = "errorInfo", strict = false)
    public static class ErrorInfo {
        @Element(required = false, name = "errorCode")
        private String mCode;
        @Element(required = false, name = "errorMessage")
        private String mMessage;
        @Element(required = false, name = "errorType")
        private String mType;

        public String getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getType() {
            return mType;
        }
    }


    public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
    public ErrorDataContainer() {
    }

    /**
     * Runs once after deserialization because of the Commit annotation. For entries with messages
     * A, B and C the joined string is "A \nB \nC", with no separator after the last one. The code,
     * type and message fields end up holding C's values, since each pass overwrites them. With no
     * entries nothing changes.
     */
    @Commit
    public void build(){
        for(int i=0; i<mErrorInfos.size(); i++){
            ErrorInfo errorInfo = mErrorInfos.get(i);
            if(i < mErrorInfos.size() - 1) {
                mAllErrorMessages += Utils.stripLabelPrefix(errorInfo.mMessage) + " \n";
            } else {
                mAllErrorMessages += Utils.stripLabelPrefix(errorInfo.mMessage);
            }
            mErrorCode = errorInfo.mCode;
            mErrorType = errorInfo.mType;
            mErrorMessage = errorInfo.mMessage;
        }
    }




    /** This is the error type from the server.
     * The error type could be: "USER_ERROR", "SYSTEM_ERROR", "APP_ERROR"
     */
    public static final String USER_ERROR = "USER_ERROR";
    public static final String APP_ERROR = "APP_ERROR";



    /**
     * Get the raw error code string
     */
    public String getErrorCode() {
        return this.mErrorCode;
    }



    /**
     * Get the error message
     */
    public String getErrorMessage() {
        // The stored message is kept as received; stripLabelPrefix is applied on each read.
        return Utils.stripLabelPrefix(this.mErrorMessage);
    }



    /**
     * Get the error type such as USER_ERROR, SYSTEM_ERROR, APP_ERROR
     */
    public String getErrorType() {
        return this.mErrorType;
    }

    /**
     * Get the HTTP status code
     */
    public int getHttpStatusCode() {
        return this.mStatusCode;
    }

    /**
     * The status message from the error response
     */
    public String getStatusMessage()
    {
        return mStatusMessage;
    }


    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }



    public void setErrorMessage(String errMsg) {
        this.mErrorMessage = errMsg;
    }


    public void setErrorType(String errType) {
        this.mErrorType = errType;
    }

    public void setHttpStatusCode(int code) {
        mStatusCode = code;
    }

    public void setStatusMessage(String error)
    {
        mStatusMessage = error;
    }
}

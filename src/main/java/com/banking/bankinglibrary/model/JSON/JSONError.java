/*
 * Holds a parsed error response: a list of error entries, each with code, message and type
 * strings, plus a status message. Gson fills the private fields by the names in @SerializedName,
 * and keys absent from the JSON leave their getters returning null.
 */
package com.banking.bankinglibrary.model.JSON;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/*
POJO for Json Error response
{
    "errorInfo" : [
        {
            "errorMessage": "Oops something went wrong",
            "errorType": "ServerError",
            "errorCode" : "2"
        }
    ],
    "statusMessage": "Bad Request"
}
 */


public class JSONError extends BaseDataContainer {

    public List<ErrorInfo> getErrorInfo() {
        return errorInfo;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @SerializedName(value = "errorInfo")
    private List<ErrorInfo> errorInfo;

    @SerializedName(value = "statusMessage")
    private String statusMessage;


    public static class ErrorInfo
    {
        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorType() {
            return errorType;
        }

        /**
         * Kept as a string, so a code such as "2" is compared as text, not as a number.
         */
        @SerializedName(value = "errorCode")
        private String errorCode;

        @SerializedName(value = "errorMessage")
        private String errorMessage;

        @SerializedName(value = "errorType")
        private String errorType;


    }
}

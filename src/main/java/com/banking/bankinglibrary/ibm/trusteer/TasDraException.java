package com.banking.bankinglibrary.ibm.trusteer;

/**
 * Unchecked exception exposing a method name and return code; no constructor here sets them, so
 * they stay null and 0.
 */
public class TasDraException extends RuntimeException {
    private String methodName;
    private int returnCode;

    public String getMethodName() {
        return methodName;
    }

    public int getReturnCode() {
        return returnCode;
    }
}

/*
 * Signals a missing FI customer id: the only constructor sets a fixed message and the
 * NO_CUSTOMER_ID error type.
 */
package com.banking.bankinglibrary.notifications.mais.exception;

public class MAISProcessException extends Exception {

  public enum ErrorEnum {
    NO_CUSTOMER_ID, NO_SUBSCRIPTIONS_LOADED
  }

  private final ErrorEnum mType;

  public MAISProcessException() {
    super("Missing FI customer Id. Is data store loaded?");
    mType = ErrorEnum.NO_CUSTOMER_ID;
  }
}

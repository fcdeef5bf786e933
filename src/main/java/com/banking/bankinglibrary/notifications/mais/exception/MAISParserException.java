/*
 * Wraps an exception as its cause together with a MAISEventEnum value, which getType returns to
 * callers.
 */
package com.banking.bankinglibrary.notifications.mais.exception;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public class MAISParserException extends Exception {

  private MAISEventEnum mType;

  public MAISParserException(MAISEventEnum type, Exception e) {
    super(e);
    this.mType = type;
  }

  public MAISEventEnum getType() {
    return mType;
  }
}

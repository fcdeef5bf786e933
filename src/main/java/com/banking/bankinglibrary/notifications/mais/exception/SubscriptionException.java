/*
 * Carries a SubscriptionErrorEnum category alongside a detail message, and getErrorType exposes
 * that category so callers can branch on it without parsing the text.
 */
package com.banking.bankinglibrary.notifications.mais.exception;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionErrorEnum;

public class SubscriptionException extends Exception {

  private final SubscriptionErrorEnum mErrorType;

  public SubscriptionException(SubscriptionErrorEnum type, String detailMessage) {
    super(detailMessage);
    mErrorType = type;
  }

  public SubscriptionErrorEnum getErrorType() {
    return mErrorType;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder("SubscriptionException{");
    sb.append("mErrorType=")
        .append(mErrorType.name())
        .append("' Details")
        .append(super.toString())
        .append('}');
    return sb.toString();
  }
}

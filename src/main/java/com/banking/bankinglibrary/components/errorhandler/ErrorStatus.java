/*
 * Pairs the Action a caller should take after an error with the container holding the alert's
 * title and message.
 */
package com.banking.bankinglibrary.components.errorhandler;

public final class ErrorStatus {

  public enum Action {
    BACK,
    DISMISS,
    SESSION_TIMEOUT,
    NONE;
  }

  public final ErrorStatusContainer container;
  public final Action action;

  public ErrorStatus(Action action, ErrorStatusContainer container) {
    this.action = action;
    this.container = container;
  }
}

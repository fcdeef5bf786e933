/*
 * Callback contract that reports a boolean outcome, a typed success value, or a failure or error
 * as a Throwable.
 */
package com.banking.bankinglibrary.arch;

public interface ResultCallback2<T> {
  void onResult(boolean isSuccess);

  void onFailure(Throwable error);

  void onError(Throwable error);

  void onSuccess(T result);
}

/*
 * Turns a network Status plus server error data into an ErrorStatus that tells the UI what to show
 * and what to do next. handle picks which error data to use. For bill-pay data that carries
 * validation errors, it uses the first validation error. It then passes that data to resolveError.
 * resolveError looks for a string resource named exactly like the error code. If it finds one, the
 * error becomes a dismissible "Sorry" alert. Any other case goes to
 * DefaultErrorStatusHandler.mapStatus.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus.Action;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;


public class BaseErrorStatusHandler implements ErrorStatusHandler {
  
  public static BaseErrorStatusHandler instance;

  /**
   * getIdentifier returns 0 when no string resource has the code as its name, and then control
   * drops to the default mapping. If the resource exists but its text is empty, the server's own
   * error message is shown instead. Either way the data container is marked USER_ERROR.
   */
  public static ErrorStatus resolveError(Status status, ErrorDataContainer dataContainer) {
    ErrorStatusContainer container = new ErrorStatusContainer();
    if (dataContainer != null && dataContainer.getErrorCode() != null) {
      String errorNum = dataContainer.getErrorCode();
      final int errorStringId =
              Utils.appContext
                      .getResources()
                      .getIdentifier(errorNum, "string", Utils.appContext.getPackageName());
      if (errorStringId != 0) {
        if (!TextUtils.isEmpty(Utils.getStringResource(errorStringId))) {
          dataContainer.setErrorType("USER_ERROR");
          container.titleResId = R.string.AlertTitle_Sorry;
          container.message = Utils.getStringResource(errorStringId);
          return new ErrorStatus(Action.DISMISS, container);
        } else {
          dataContainer.setErrorType("USER_ERROR");
          container.titleResId = R.string.AlertTitle_Sorry;
          container.message = dataContainer.getErrorMessage();
          return new ErrorStatus(Action.DISMISS, container);
        }
      }
    }
    return DefaultErrorStatusHandler.getInstance().mapStatus(status, dataContainer);
  }

  public ErrorStatus handle(final Status status, ErrorDataContainer dataContainer) {
    // Data with no error code skips resolveError and goes straight to the status-based mapping at
    // the end.
    if (dataContainer != null && dataContainer.getErrorCode() != null) {
      if (dataContainer instanceof BillPayErrorDataContainer) {
        BillPayErrorDataContainer dataPayment = (BillPayErrorDataContainer) dataContainer;

          // Only a non-null first element counts; further validation errors are ignored.
          boolean hasId = dataPayment.getValidationError() != null &&
                  dataPayment.getValidationError().size() > 0 &&
                  dataPayment.getValidationError().get(0) != null;
        if (hasId) {
          // From here on, the first validation error, not the outer container, is what gets
          // matched and, failing a match, passed to mapStatus.
          return resolveError(status, dataPayment.getValidationError().get(0));
        }
        return resolveError(status, dataContainer);
      } else {
        return resolveError(status, dataContainer);
      }
    }


    return DefaultErrorStatusHandler.getInstance().mapStatus(status, dataContainer);
  }
}

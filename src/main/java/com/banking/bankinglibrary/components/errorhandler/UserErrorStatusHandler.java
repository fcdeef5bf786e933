/*
 * Resolves errors whose code names a string resource in the app. It also looks for a second
 * resource named after the code plus "_title" to use as the alert title, so a code "E1" would use
 * E1 and E1_title. A match marks the data as USER_ERROR and yields a dismissible alert. Codes with
 * no matching resource, or data with no code, go to BaseErrorStatusHandler.handle.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public final class UserErrorStatusHandler extends BaseErrorStatusHandler {

  public static UserErrorStatusHandler instance;

  public UserErrorStatusHandler() {
    super();
  }

  @Override
  public final ErrorStatus handle(final Status status, final ErrorDataContainer dataContainer) {
    ErrorStatusContainer container = new ErrorStatusContainer();
    if (dataContainer != null && dataContainer.getErrorCode() != null) {
      String errorNum = dataContainer.getErrorCode();
      final int errorStringId =
              Utils.appContext
                      .getResources()
                      .getIdentifier(errorNum, "string", Utils.appContext.getPackageName());
      final int errorStringTitleId =
              Utils.appContext
                      .getResources()
                      .getIdentifier(
                              errorNum + "_title",
                              "string",
                              Utils.appContext.getPackageName());
      if (errorStringId != 0) {
        // A missing title resource falls back to the add-payee invalid-input title.
        if (errorStringTitleId == 0) {
          container.titleResId=R.string.addPayee_errortype_Invalid_title;
        } else {
          container.titleResId = errorStringTitleId;
        }
        dataContainer.setErrorType("USER_ERROR");
        // A resource with empty text falls back to the server's error message.
        if (!TextUtils.isEmpty(Utils.getStringResource(errorStringId))) {
          container.message = Utils.getStringResource(errorStringId);
        } else {
          container.message = dataContainer.getErrorMessage();
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, container);
      }
    }
    // The base handler repeats the lookup, for bill-pay data on the first validation error, before
    // falling back to the status mapping.
    return super.handle(status, dataContainer);
  }
}

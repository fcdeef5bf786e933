/*
 * Maps a network Status, and for server errors the HTTP code and error code, to an alert text plus
 * an Action. No network gives a dismissible alert. A failed or unavailable service sends the user
 * back. A server error is examined in detail. Any other status gets the default backend alert.
 * Error codes are looked up as string resources named "ER" plus the code, so a code "100" resolves
 * to ER100. A single shared instance is created on first use of getInstance.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus.Action;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import java.net.HttpURLConnection;


public class DefaultErrorStatusHandler implements ErrorStatusHandler {

  public static DefaultErrorStatusHandler instance;

  public DefaultErrorStatusHandler() {
    super();
  }

  public static DefaultErrorStatusHandler getInstance() {
    if (instance == null) {
      instance = new DefaultErrorStatusHandler();
    }
    return instance;
  }

  /**
   * Returns 0 when no such resource exists; callers treat 0 (or not positive) as "no known code".
   */
  public static int getErrorStringId(String errorCode) {
    return Utils.appContext
        .getResources()
        .getIdentifier(
            "ER" + errorCode,
            "string",
            Utils.appContext.getPackageName());
  }

  /**
   * status must not be null, since equals is called on it.
   */
  public final ErrorStatus mapStatus(Status status, ErrorDataContainer dataContainer) {
    if (status.equals(Status.STATUS_NO_NETWORK)) {
      ErrorStatusContainer container = new ErrorStatusContainer();
      container.message = Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet);
      container.titleResId = R.string.AlertTitle_Sorry;
      return new ErrorStatus(Action.DISMISS, container);
    } else if (status.equals(Status.STATUS_FAIL) || status.equals(Status.STATUS_SERVICE_UNAVAILABLE)) {
      ErrorStatusContainer container = new ErrorStatusContainer();
      container.message = Utils.getStringResource(R.string.Network_Error);
      container.titleResId = R.string.AlertTitle_BackendServerError;
      return new ErrorStatus(Action.BACK, container);
    } else if (status.equals(Status.STATUS_SERVER_ERROR)) {
      // Starts from the backend-error title and message, which later branches may overwrite.
      ErrorStatusContainer container = createDefaultContainer();

      Action action = Action.DISMISS;
      // A 401 response starts out as a session timeout. It stays one unless it carries an error
      // code that is handled below: the time stamp code, or a code whose ER string has non-empty
      // text.
      boolean unAuthorized =
          dataContainer != null
              && HttpURLConnection.HTTP_UNAUTHORIZED == dataContainer.getHttpStatusCode();
      if (unAuthorized
          && !TextUtils.isEmpty(dataContainer.getErrorCode())) {
        if (dataContainer
            .getErrorCode()
            .equals(Utils.appContext.getResources().getString(R.string.invalid_time_stamp_error_code))) {
          // time stamp errors are reported below, not as a session timeout
          unAuthorized = false;
        } else {
          int errorStringId = getErrorStringId(dataContainer.getErrorCode());
          // The ternary avoids getString(0), which would throw Resources.NotFoundException for an
          // unknown code.
          if (!TextUtils.isEmpty(
              errorStringId != 0
                  ? Utils.appContext.getResources().getString(errorStringId)
                  : "")) {
            // valid error code
            unAuthorized = false;
          }
        }
      }

      // Invalid access token = session timed out
      if (unAuthorized) {
        action = Action.SESSION_TIMEOUT;
      } else if (dataContainer != null && dataContainer.getErrorCode() != null) {
        final String errorCode = dataContainer.getErrorCode();
        int errorResId = getErrorStringId(errorCode);

        // A known ER code keeps the backend-error title, shows the resource text and only
        // dismisses the alert.
        if (errorResId > 0) {
          dataContainer.setErrorType("USER_ERROR");
          container.message = Utils.getStringResource(errorResId);
          action = Action.DISMISS;
        } else {
          // Unknown codes switch to the "Sorry" title; the message is still the default backend
          // text unless replaced below.
          container.titleResId = R.string.AlertTitle_Sorry;
          if (errorCode.equals(
                  Utils.appContext.getResources().getString(R.string.invalid_password_change_error))
                  || errorCode.equals(
                  Utils.appContext.getResources().getString(R.string.invalid_params_error))) {
            container.message =
                    Utils.appContext
                            .getResources()
                            .getString(R.string.change_password_generic_error);
          }
          // The message is never empty here unless Utils returned an empty default, so the update
          // action text is set for those codes and the later branches rarely run, except for the
          // time stamp code, which always takes its own branch.
          if (!TextUtils.isEmpty(container.getMessage())
              && !errorCode.equals(Utils.appContext.getResources()
                  .getString(R.string.invalid_time_stamp_error_code))) {
            if (errorCode.equals(
                Utils.appContext.getResources().getString(R.string.app_update_error_code))) {
              // actionText is set to the same resource text as the code, so the alert carries
              // which update is needed.
              container.actionText =
                  Utils.appContext.getResources().getString(R.string.app_update_error_code);
            } else if (dataContainer
                .getErrorCode()
                .equals(
                    Utils.appContext.getResources().getString(R.string.os_update_error_code))) {
              container.actionText =
                  Utils.appContext.getResources().getString(R.string.os_update_error_code);
            }
          } else if (errorCode.equals(Utils.appContext.getResources()
                  .getString(R.string.invalid_time_stamp_error_code))) {
            container.message = Utils.appContext.getResources().getString(R.string.Invalid_time_stamp);
            // timestampError flags this case for callers; it is not written to a parcel.
            container.timestampError=true;
          } else if(Utils.getErrorMessageLabel(dataContainer.getErrorCode())!=null) {
            // A localized label wins over message whenever getMessage is called.
            container.localizedMessage = Utils.getErrorMessageLabel(dataContainer.getErrorCode());
          }
            String errMsg = dataContainer.getErrorCode();
            // This is a substring test on the resource text, so the code can appear anywhere in
            // it. A match shows the server's own message, though a localizedMessage set above
            // still takes precedence in getMessage.
            if(Utils.getStringResource(R.string.system_error_with_server_msg).contains(errMsg))
              container.message=dataContainer.getErrorMessage();
          // Every unknown code, including the time stamp and update codes, ends in BACK.
          action = Action.BACK;
        }
      } else {
        // A server error without an error code shows the default backend alert and goes back.
        action = Action.BACK;
      }
      return new ErrorStatus(action, container);
    } else {
      // Any status not matched above gets the default alert and a plain dismiss.
      return new ErrorStatus(Action.DISMISS, createDefaultContainer());
    }
  }

  public static ErrorStatusContainer createDefaultContainer() {
    ErrorStatusContainer container = new ErrorStatusContainer();
    container.titleResId = R.string.AlertTitle_BackendServerError;
    container.message =
            Utils.getStringResource(R.string.AlertMessage_BackendServerError);
    return container;
  }

  /**
   * This function exists for generic error alerts
   * Use mapStatus() for most error handling
   */
  public static ErrorStatus createGenericError(ErrorDataContainer dataContainer) {
    // dataContainer must be non-null; a blank server message falls back to the backend-error text,
    // and the action is always BACK.
    ErrorStatusContainer container = new ErrorStatusContainer();
    container.titleResId = R.string.AlertTitle_Error;
    if (Utils.isBlank(dataContainer.getErrorMessage())) {
      container.message = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
    } else {
      container.message = dataContainer.getErrorMessage();
    }
    return new ErrorStatus(Action.BACK, container);
  }
}

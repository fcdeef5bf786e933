/*
 * Holds a static handler slot and builds error statuses titled with the library's AlertTitle_Sorry
 * string.
 */
package app.errorhandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;

public final class GeneralErrorHandler extends DefaultErrorStatusHandler {
    public static GeneralErrorHandler instance;

    /**
     * Each call builds a fresh container and sets only titleResId and message, so other container
     * fields keep their defaults.
     */
    public static ErrorStatus createErrorStatus(ErrorStatus.Action action, String message) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.titleResId = R.string.AlertTitle_Sorry;
        container.message = message;
        return new ErrorStatus(action, container);
    }
}

/*
 * Declares a final DefaultErrorStatusHandler subclass that adds only a public static instance
 * field.
 */
package app.errorhandler;

import com.banking.bankinglibrary.components.errorhandler.DefaultErrorStatusHandler;

public final class AccountErrorHandler extends DefaultErrorStatusHandler {
    public static AccountErrorHandler instance;
}

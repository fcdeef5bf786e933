package events;

import com.banking.bankinglibrary.mcw.MCWError;

/**
 * An event that carries an {@code error}
 */
public final class ErrorEvent {

    /**
     * Carries an MCWError, which may be null.
     */
    public final MCWError error;

    public ErrorEvent(final MCWError error) {
        this.error = error;
    }
}

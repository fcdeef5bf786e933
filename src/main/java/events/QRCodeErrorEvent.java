package events;

import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;

/**
 * An event that carries an {@code error type} and a {@code cause}
 */
public final class QRCodeErrorEvent {

    public final QRCodeErrorEnum errorType;

    public final Throwable cause;

    /**
     * The cause parameter is an Exception but is stored as a Throwable.
     */
    public QRCodeErrorEvent(final QRCodeErrorEnum errorType, final Exception cause) {
        this.errorType = errorType;
        this.cause = cause;
    }

    @Override
    public String toString() {
        // The label reads QRCodeReaderErrorEvent, not the class name, and the field names keep an
        // m prefix.
        return "QRCodeReaderErrorEvent{" +
                "mErrorType=" + errorType +
                ", mCause=" + cause +
                '}';
    }
}

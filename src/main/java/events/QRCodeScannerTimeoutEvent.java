package events;

/** Posted when the QR code scanner timed out without a code. */
public class QRCodeScannerTimeoutEvent {
}

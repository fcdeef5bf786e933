package events;

/** Asks the QR code capture screen to close. */
public class QRCodeScannerCloseEvent {
}

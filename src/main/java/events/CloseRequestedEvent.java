package events;

/** Posted by the QR code reader when the user closes it; delivered to the subscribers of QRCodeScannerCloseEvent. */
public class CloseRequestedEvent extends QRCodeScannerCloseEvent {
}

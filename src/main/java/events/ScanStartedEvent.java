package events;

/** Posted when the QR code scan of the ATM starts. */
public class ScanStartedEvent {
}

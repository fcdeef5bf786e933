package scanner;

/** Barcode (QR code) scanning state of the cardless withdrawal screen. */
public final class BarcodeHelper {
}

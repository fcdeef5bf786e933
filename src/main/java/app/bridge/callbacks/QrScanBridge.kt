package app.bridge.callbacks

/**
 * Calls the bridge page makes to read a QR code: with the camera scanner, or from an image the
 * user picks.
 */
interface QrScanBridge {
    fun scanQRCode()

    fun selectQRCodeFromPhotos()
}

package com.banking.bankinglibrary.qrcode;

/**
 * Why the QR code reader could not run.
 */
public enum QRCodeErrorEnum {
    /** The camera permission is missing. */
    PERMISSIONS_ERROR,
    /** The camera could not be opened or started. */
    CAMERA_ERROR
}

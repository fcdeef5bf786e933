/*
 * Lists the two kinds of access code: a QR code or a one-time code.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

enum class PelnoViaAccessCodeType {
    QR_CODE,
    ONE_TIME_ACCESS_CODE
}

/*
 * A Throwable that carries a PelnoViaError and sets no message or cause of its own.
 */
package com.banking.bankinglibrary.model.datacontainer.pelnovia

class PelnoViaRecordNotFoundException(val error: PelnoViaError) : Throwable()

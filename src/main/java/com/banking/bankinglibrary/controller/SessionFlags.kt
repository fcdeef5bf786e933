package com.banking.bankinglibrary.controller

/**
 * Flags that live for the signed-in session, shared between screens.
 */
object SessionFlags {

    /**
     * True once the user replaced the typed check amount with the amount read from the check
     * (the amount mismatch warning of the deposit screen).
     */
    @JvmField
    var amountEdited: Boolean = false
}

package com.banking.bankinglibrary.activities.fragment

/**
 * Codes of the step-up authentication screen: the activity results it hands back to the screen
 * that started it (101 is a passed step-up; 0 a cancel), and the dialog kind of its error alert.
 */
object StepUpConstants {
    /** The step-up page locked the user out: the caller logs out. */
    const val MESSAGE_LOGOUT = 102

    /** The user's registration is on hold: the caller resets the registration. */
    const val MESSAGE_REGISTRATION_RESET = 106

    /** GenericDialogClickHandler kind of the step-up error alert: dismiss and close the screen. */
    const val MESSAGE_ON_BACK_CANCELED = 4
}

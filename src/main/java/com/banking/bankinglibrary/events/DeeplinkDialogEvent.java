package com.banking.bankinglibrary.events;

/**
 * Posted when the user confirms the dialog a deep link (or its single sign-on) shows, e.g. on the
 * deep link screen.
 */
public class DeeplinkDialogEvent extends DialogConfirmationEvent {

    public DeeplinkDialogEvent() {
        super();
    }
}

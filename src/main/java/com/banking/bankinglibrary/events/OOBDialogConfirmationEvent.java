/*
 * Confirmation event that keeps its argument in value2 and leaves the inherited value at 0; the
 * inherited final writeToParcel writes only value.
 */
package com.banking.bankinglibrary.events;

public class OOBDialogConfirmationEvent extends DialogConfirmationEvent
{
    public final int value2;
    public OOBDialogConfirmationEvent(int value)
    {
        super();
        this.value2 = value;
    }
}

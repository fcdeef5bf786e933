package com.banking.bankinglibrary.events;

/**
 * Ends an OOB flow unsuccessfully because the customer has no destinations (phone numbers).
 */
public class OOBNoDestinationsEvent extends OOBCompleteEvent
{
    public OOBNoDestinationsEvent()
    {
        super(false);
    }
}

package com.banking.bankinglibrary.events;

/**
 * Ends an OOB flow unsuccessfully because a request failed; carries the failing request id or
 * status.
 */
public class OOBRequestErrorEvent extends OOBCompleteEvent
{
    private final int mRequestId;

    public OOBRequestErrorEvent(int requestId)
    {
        super(false);
        mRequestId = requestId;
    }

    public final int getRequestId()
    {
        return mRequestId;
    }
}

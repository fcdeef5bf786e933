/*
 * Serializable event that carries one success flag, set once in the constructor and read through
 * isSuccess.
 */
package com.banking.bankinglibrary.events;

import java.io.Serializable;

public class OOBCompleteEvent implements Serializable
{
    private boolean mIsSuccess;

    public OOBCompleteEvent(boolean success)
    {
        this.mIsSuccess = success;
    }

    public final boolean isSuccess()
    {
        return this.mIsSuccess;
    }
}

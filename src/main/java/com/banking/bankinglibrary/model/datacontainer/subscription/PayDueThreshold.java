/*
 * Threshold for the PAYDUE event type, built through the superclass from a string, a condition or
 * a parcel, optionally with a lifetime. The editor shows mThreshold as stored, and setEditorValue
 * stores only the integer part of a numeric input.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class PayDueThreshold extends SubscriptionThreshold
{
	public PayDueThreshold( final String pThreshold)
	{
		super (pThreshold);
	}

	/**
	 * Sets the inherited lifetime only after the superclass constructor has stored the threshold
	 * text.
	 */
	public PayDueThreshold( final String pThreshold, final int pLifetime)
	{
		super (pThreshold);
		setLifeTime(pLifetime);
	}

	public PayDueThreshold( final SubscriptionCondition pCondition)
	{
		super (pCondition);
	}

    public PayDueThreshold( Parcel pParcel )
    {
        super( pParcel );
    }


	public boolean allowsDecimal()
	{
		return false;
	}

	public String getEditorValue()
	{
		return mThreshold;
	}

	public boolean isEditable()
	{
		return true;
	}

	public boolean matchesEventType(final EventTypeEnum pEventTypeEnum)
	{
		return EventTypeEnum.PAYDUE == pEventTypeEnum;
	}

	public void setEditorValue( final String pThreshold )
	{
		try
		{
			// "5.0" stores "5" and "7.9" stores "7". Input such as "abc" throws
			// NumberFormatException, which is caught below with mThreshold left as it was.
			final double truncated = Double.parseDouble(pThreshold);
			mThreshold = Integer.toString((int) truncated);
		}
		catch (Throwable e)
		{
			e.getMessage();
			Utils.logIfEnabled();
		}
	}
}

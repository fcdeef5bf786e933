package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import app.banking.AmountFormatUtils;

/** A threshold value that uses an amount entry. */
public class ValueThreshold extends SubscriptionThreshold {

	/**
	 * See {@link #ValueThreshold(String, int)}.
	 * 
	 * @param pThreshold
	 *            used for the entry value
	 */
	public ValueThreshold(final String pThreshold) {
		super(pThreshold);
	}
	/**
	 * Copy constructor.
	 * 
	 * @param pThreshold
	 *            the threshold instance to copy from
	 */
	public ValueThreshold(final SubscriptionCondition pThreshold) {
		super(pThreshold);
	}

	/**
	 * Unmarshals a {@link ValueThreshold} from a {@link Parcel}.
	 * 
	 * @param pSource
	 *            the parcel to read from
	 */
	public ValueThreshold(final Parcel pSource) {
		super(pSource);
	}

	/**
	 * Creates a service limit with the threshold and times of life.
	 * 
	 * @param pThreshold
	 *            the threshold in String format
	 * @param pTimesOfLife
	 *            the amount of times
	 */
	public ValueThreshold(final String pThreshold, final int pTimesOfLife) {
		super(pThreshold);
		// Sets the number of times the threshold applies.
		setLifeTime(pTimesOfLife);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean allowsDecimal() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getEditorValue() {
		// The stored threshold is a plain amount string; the editor shows it as currency, and
		// setEditorValue turns edited text back into a plain amount.
		return AmountFormatUtils.formatCurrency(mThreshold);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean matchesEventType(final EventTypeEnum pEventType) {
		// Only the balance and large deposit or withdrawal event types take an amount threshold.
		return EventTypeEnum.HIGHBAL == pEventType || EventTypeEnum.LOWBAL == pEventType
				|| EventTypeEnum.LRGDPST == pEventType || EventTypeEnum.LRGWDRWL == pEventType;
	}

	@Override
	public void setEditorValue(final String pEntry) {
		mThreshold = AmountFormatUtils.formatAmount(pEntry);
	}
}

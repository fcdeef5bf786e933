package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Holds the information required to set a threshold for a notification type. */
public abstract class SubscriptionThreshold extends SubscriptionCondition {

	protected static final String TAG = "PN:SubscriptionThreshold";

	/** Condition threshold */
	protected String mThreshold;

	/**
	 * Creates a {@link SubscriptionThreshold}
	 * 
	 * @param pThreshold
	 *            threshold
	 */
	public SubscriptionThreshold(final String pThreshold) {
		mThreshold = pThreshold;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Entry> makeEventConditions(final String pAccountIdentifier) {
		// Builds a new entry list with the account, the threshold and, when set, the start date;
		// LIFETYPE and NUMBEROFEXECUTIONS are not added.
		final List<Entry> eventConditions = new ArrayList<Entry>();
		eventConditions.add(new Entry("ACCOUNT", pAccountIdentifier));
		eventConditions.add(new Entry("THRESHOLD", mThreshold));
		if (mStartDate != null) {
			eventConditions.add(new Entry("STARTDATE", mStartDate.toString(DATE_FORMAT)));
		}
		return eventConditions;
	}

	/**
	 * Constructor
	 * 
	 * @param pSubscriptionCondition
	 *            the subscription that may contain information that is of interest to use.
	 */
	public SubscriptionThreshold(final SubscriptionCondition pSubscriptionCondition) {
		super(pSubscriptionCondition);
		// Throws ClassCastException unless the source is also a SubscriptionThreshold.
		final SubscriptionThreshold that = (SubscriptionThreshold) pSubscriptionCondition;
		mThreshold = that.mThreshold;
	}

	/**
	 * Creates a {@link com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold} from a {@link Parcel}.
	 * 
	 * @param pSource
	 *            the parcel to read from
	 */
	public SubscriptionThreshold(final Parcel pSource) {
		super(pSource);
		// Read after the base fields, matching writeToParcel, which writes the threshold after
		// super.
		mThreshold = pSource.readString();
	}

	@Override
	public List<Entry> makeEventConditions(final List<Entry> pEventConditions) {
		updateEntry(pEventConditions, "THRESHOLD", mThreshold);
		// An unset start date is written as an empty string, so an existing STARTDATE entry is
		// updated to empty rather than kept.
		updateEntry(pEventConditions, "STARTDATE", mStartDate != null ? mStartDate.toString(DATE_FORMAT) : "");
		return pEventConditions;
	}

	/**
	 * Determine whether the service allows the use of decimal in the threshold entry.
	 * 
	 * @return true if decimals are allowed, false otherwise
	 */
	public abstract boolean allowsDecimal();

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// instanceof lets different subclasses with the same fields compare equal.
		if (!(o instanceof SubscriptionThreshold)) {
			return false;
		}
		final SubscriptionThreshold that = (SubscriptionThreshold) o;
		if (mNumberOfExecutions != that.mNumberOfExecutions) {
			return false;
		}
		if (mLifeType != null ? !mLifeType.equals(that.mLifeType) : that.mLifeType != null) {
			return false;
		}
		if (mStartDate != null ? !mStartDate.equals(that.mStartDate) : that.mStartDate != null) {
			return false;
		}
		// mThreshold must be non-null; equals and hashCode both dereference it.
		if (!mThreshold.equals(that.mThreshold)) {
			return false;
		}
		return true;
	}

	/** @return the mThreshold */
	public String getThreshold() {
		return mThreshold;
	}

	/**
	 * {@inheritDoc} Subscription conditions with a threshold always have a condition.
	 */
	@Override
	public boolean hasNoCondition() {
		return false;
	}

	@Override
	public int hashCode() {
		int result = mThreshold.hashCode();
		result = 31 * result + (mStartDate != null ? mStartDate.hashCode() : 0);
		result = 31 * result + mNumberOfExecutions;
		result = 31 * result + (mLifeType != null ? mLifeType.hashCode() : 0);
		return result;
	}

	@Override
	public void initialize(final String pKey, final String pValue) {
		// Keys match case-insensitively; unknown keys, including THRESHOLD, are ignored.
		if ("STARTDATE".equalsIgnoreCase(pKey)) {
			mStartDate = DATE_FORMAT.parseLocalDate(pValue);
		}
		else if ("LIFETYPE".equalsIgnoreCase(pKey)) {
			mLifeType = pValue;
		}
		else if ("NUMBEROFEXECUTIONS".equalsIgnoreCase(pKey)) {
			// A value that does not parse as an int sets the count to 0 and logs, instead of
			// failing the whole initialization.
			try {
				mNumberOfExecutions = Integer.parseInt(pValue);
			}
			catch (final Throwable e) {
				mNumberOfExecutions = 0;
				Utils.logIfEnabled();
			}
		}
	}

	@Override
	public void writeToParcel(final Parcel pDest, final int pFlags) {
		super.writeToParcel(pDest, pFlags);
		pDest.writeString(mThreshold);
	}
}

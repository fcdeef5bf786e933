package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds all the configuration information for a selected and configured service or notification
 * option for a given eligible account.
 */
public class SubscriptionLink implements Parcelable, Comparable<SubscriptionLink> {

	/** {@link SubscriptionLink}'s {@link Creator} */
	public static final Creator<SubscriptionLink> CREATOR = new Creator<SubscriptionLink>() {

		@Override
		public SubscriptionLink createFromParcel(final Parcel source) {
			return new SubscriptionLink(source);
		}

		@Override
		public SubscriptionLink[] newArray(final int size) {
			return new SubscriptionLink[size];
		}
	};

	/** Subscription id */
	private String mSubscriptionId;

	/** Event type of this link */
	private final EventTypeEnum mEventType;

	/** Account identifier of this link */
	private final String mAccountIdentifier;

	/** Whether the account is the primary account */
	private final boolean mIsPrimaryAcct;

	/** Push Notification switch */
	private boolean mIsPushOn;

	/** Subscription condition of this link */
	private SubscriptionCondition mSubscriptionCondition;

	/**
	 * Creates a SubscriptionLink
	 * 
	 * @param pSubscriptionId
	 *            the subscription id
	 * @param pEventType
	 *            the event type this link represents
	 * @param pSubscriptionCondition
	 *            the subscription conditions
	 * @param pAccountIdentifier
	 *            the account identifier for this link
	 * @param pPrimary
	 *            whether the account is the primary account
	 */
	public SubscriptionLink(final String pSubscriptionId, final EventTypeEnum pEventType,
			final SubscriptionCondition pSubscriptionCondition, final String pAccountIdentifier,
			final boolean pPrimary) {
		super();
		mSubscriptionId = pSubscriptionId;
		mEventType = pEventType;
		mSubscriptionCondition = pSubscriptionCondition;
		mAccountIdentifier = pAccountIdentifier;
		mIsPrimaryAcct = pPrimary;
		// A new link always starts with push off, whatever the caller's condition holds.
		mIsPushOn = false;
	}

	/**
	 * Copy constructor
	 * 
	 * @param pSubscriptionLink
	 *            the subcription link to copy settings from
	 */
	public SubscriptionLink(final SubscriptionLink pSubscriptionLink) {
		super();
		mSubscriptionId = pSubscriptionLink.mSubscriptionId;
		mEventType = pSubscriptionLink.mEventType;
		// The condition is copied so edits to this link do not change the source link's condition;
		// the id, event type and account strings are shared.
		mSubscriptionCondition = SubscriptionCondition.copy(pSubscriptionLink.mSubscriptionCondition);
		mAccountIdentifier = pSubscriptionLink.mAccountIdentifier;
		mIsPrimaryAcct = pSubscriptionLink.mIsPrimaryAcct;
		mIsPushOn = pSubscriptionLink.mIsPushOn;
	}

	/**
	 * Unpacks a {@link SubscriptionLink} from a {@link Parcel}
	 * 
	 * @param source
	 *            the parcel to read from
	 */
	public SubscriptionLink(final Parcel source) {
		super();
		// The read order must match writeToParcel exactly: id, event type name, account, primary
		// flag, push flag, then the condition's own fields.
		mSubscriptionId = source.readString();
		mEventType = EventTypeEnum.fromString(source.readString());
		mAccountIdentifier = source.readString();
		// Booleans are stored as one byte each, 1 for true and 0 for false; any other byte reads
		// back as false.
		mIsPrimaryAcct = (byte) 1 == source.readByte();
		mIsPushOn = (byte) 1 == source.readByte();
		// The condition is read last and in place, so it must stay the final block written by
		// writeToParcel.
		mSubscriptionCondition = SubscriptionCondition.CREATOR.createFromParcel(source);
	}

	/**
	 * Clears the subscription ID
	 */
	public void clearSubscriptionID() {
		mSubscriptionId = null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass() rather than instanceof keeps equality symmetric with any subclass.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final SubscriptionLink that = (SubscriptionLink) obj;

		// Push state and condition are left out of equality, so two links that differ only in
		// settings are equal; hashCode leaves out the same fields.
		if (mIsPrimaryAcct != that.mIsPrimaryAcct) {
			return false;
		}
		// mAccountIdentifier and mEventType must be non-null here and in hashCode; only
		// mSubscriptionId may be null.
		if (!mAccountIdentifier.equals(that.mAccountIdentifier)) {
			return false;
		}
		else if (mEventType != that.mEventType) {
			return false;
		}
		else if (mSubscriptionId != null ? !mSubscriptionId.equals(that.mSubscriptionId) : that.mSubscriptionId != null) {
			return false;
		}

		return true;
	}

	/** @return the account identifier */
	public String getAccountIdentifier() {
		return mAccountIdentifier;
	}

	/** @return the mEventType */
	public EventTypeEnum getEventType() {
		return mEventType;
	}

	/** @return the subscription condition instance */
	public SubscriptionCondition getSubscriptionCondition() {
		return mSubscriptionCondition;
	}

	/** @return the subscription id */
	public String getSubscriptionId() {
		return mSubscriptionId;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = mSubscriptionId != null ? mSubscriptionId.hashCode() : 0;
		result = 31 * result + mEventType.hashCode();
		result = 31 * result + mAccountIdentifier.hashCode();
		result = 31 * result + (mIsPrimaryAcct ? 1 : 0);
		return result;
	}

	/**
	 * Checks whether the provided account identifier and event type match this link
	 * 
	 * @param pSubscriptionLink
	 *            the subscription link
	 * @return true if both match this link, false otherwise
	 */
	public boolean isMatchingAccountAndType(final SubscriptionLink pSubscriptionLink) {
		return mAccountIdentifier.equals(pSubscriptionLink.mAccountIdentifier)
				&& mEventType.equals(pSubscriptionLink.mEventType);
	}

	/** @return true if the link is for the primary account, false otherwise */
	public boolean isPrimaryAcct() {
		return mIsPrimaryAcct;
	}

	/** @return the mIsPushOn */
	public boolean isPushOn() {
		return mIsPushOn;
	}

	/**
	 * Reset the service subscription to the original values.
	 */
	public void reset(final SubscriptionLink link) {
		// Account, event type and primary flag are final and kept; only the editable state is
		// restored from the given link.
		mSubscriptionId = link.mSubscriptionId;
		mSubscriptionCondition = SubscriptionCondition.copy(link.mSubscriptionCondition);
		mIsPushOn = link.mIsPushOn;
	}

	/** @param pIsPushOn the mIsPushOn to set */
	public void setPushOn(final boolean pIsPushOn) {
		mIsPushOn = pIsPushOn;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("SubscriptionLink{");
		sb.append("mSubscriptionId='").append(mSubscriptionId).append('\'');
		sb.append(", mEventType=").append(mEventType);
		sb.append(", mSubscriptionCondition=").append(mSubscriptionCondition);
		sb.append(", mAccountIdentifier='").append(mAccountIdentifier).append('\'');
		sb.append(", mIsPrimaryAcct=").append(mIsPrimaryAcct);
		sb.append(", mIsPushOn=").append(mIsPushOn);
		sb.append('}');
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mSubscriptionId);
		// The enum is written by name and read back through EventTypeEnum.fromString, so renaming
		// a constant breaks parcels written before the rename.
		dest.writeString(mEventType.name());
		dest.writeString(mAccountIdentifier);
		dest.writeByte((byte) (mIsPrimaryAcct ? 1 : 0));
		dest.writeByte((byte) (mIsPushOn ? 1 : 0));
		mSubscriptionCondition.writeToParcel(dest, flags);
	}

	@Override
	public int compareTo(SubscriptionLink another) {
		if (another != null) {
			// Orders by the declaration order of the event type only, so links for different
			// accounts with the same type compare as 0, while equals still tells them apart.
			return mEventType.ordinal() - another.mEventType.ordinal();
		}
		// Any link sorts after null.
		return 1;
	}
}

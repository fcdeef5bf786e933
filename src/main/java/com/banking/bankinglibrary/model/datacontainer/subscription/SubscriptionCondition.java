package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.List;

/**
 * The event condition of an alert subscription (a threshold, a frequency, or none). Subclasses turn
 * it into the subscription's event condition entries and back.
 */
public abstract class SubscriptionCondition implements Parcelable {

    /** Format of the STARTDATE entry. */
    protected static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");

    // Parcel tags of the concrete kinds, written first by writeToParcel.
    private static final int KIND_VALUE = 1;
    private static final int KIND_PAYDUE = 2;
    private static final int KIND_MATURE = 3;
    private static final int KIND_FREQUENCY = 4;
    private static final int KIND_NONE = 5;

    /** First day the alert applies, or null. */
    protected LocalDate mStartDate;

    /** LIFETYPE entry, or null. */
    protected String mLifeType;

    /** NUMBEROFEXECUTIONS entry; 0 when unset. */
    protected int mNumberOfExecutions;

    protected SubscriptionCondition() {
    }

    /** Copies the fields common to every condition. */
    protected SubscriptionCondition(final SubscriptionCondition source) {
        mStartDate = source.mStartDate;
        mLifeType = source.mLifeType;
        mNumberOfExecutions = source.mNumberOfExecutions;
    }

    /** Reads the common fields; the kind tag has already been read by {@link #CREATOR}. */
    protected SubscriptionCondition(final Parcel source) {
        final String start = source.readString();
        mStartDate = start != null ? DATE_FORMAT.parseLocalDate(start) : null;
        mLifeType = source.readString();
        mNumberOfExecutions = source.readInt();
    }

    /** Event condition entries of a new subscription for the given account. */
    public abstract List<Entry> makeEventConditions(String accountIdentifier);

    /** Updates the given event condition entries of an existing subscription. */
    public abstract List<Entry> makeEventConditions(List<Entry> eventConditions);

    /** True when the alert has no condition to edit. */
    public abstract boolean hasNoCondition();

    /** Takes the value of one stored event condition entry. */
    public abstract void initialize(String key, String value);

    /** The condition as shown in the editor. */
    public abstract String getEditorValue();

    /** Sets the condition from the editor's text. */
    public abstract void setEditorValue(String value);

    public abstract boolean isEditable();

    public abstract boolean matchesEventType(EventTypeEnum eventType);

    /** Limits the alert to the given number of executions. */
    public void setLifeTime(final int numberOfExecutions) {
        mNumberOfExecutions = numberOfExecutions;
        mLifeType = "NUMBEROFEXECUTIONS";
    }

    public LocalDate getStartDate() {
        return mStartDate;
    }

    public void setStartDate(final LocalDate startDate) {
        mStartDate = startDate;
    }

    /** Sets the value of the entry named {@code key}, adding the entry when it is missing. */
    protected static void updateEntry(final List<Entry> entries, final String key, final String value) {
        for (final Entry entry : entries) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                entry.setValue(value);
                return;
            }
        }
        entries.add(new Entry(key, value));
    }

    /** A copy of {@code condition} of the same kind, or null. */
    public static SubscriptionCondition copy(final SubscriptionCondition condition) {
        if (condition == null) {
            return null;
        }
        final Parcel parcel = Parcel.obtain();
        try {
            condition.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private int kind() {
        if (this instanceof ValueThreshold) {
            return KIND_VALUE;
        }
        if (this instanceof PayDueThreshold) {
            return KIND_PAYDUE;
        }
        if (this instanceof MatureThreshold) {
            return KIND_MATURE;
        }
        if (this instanceof SubscriptionFrequencyCondition) {
            return KIND_FREQUENCY;
        }
        return KIND_NONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(kind());
        dest.writeString(mStartDate != null ? mStartDate.toString(DATE_FORMAT) : null);
        dest.writeString(mLifeType);
        dest.writeInt(mNumberOfExecutions);
    }

    public static final Parcelable.Creator<SubscriptionCondition> CREATOR = new Parcelable.Creator<SubscriptionCondition>() {
        @Override
        public SubscriptionCondition createFromParcel(final Parcel source) {
            switch (source.readInt()) {
                case KIND_VALUE:
                    return new ValueThreshold(source);
                case KIND_PAYDUE:
                    return new PayDueThreshold(source);
                case KIND_MATURE:
                    return new MatureThreshold(source);
                case KIND_FREQUENCY:
                    return new SubscriptionFrequencyCondition(source);
                default:
                    return new SubscriptionConditionless(source);
            }
        }

        @Override
        public SubscriptionCondition[] newArray(final int size) {
            return new SubscriptionCondition[size];
        }
    };
}

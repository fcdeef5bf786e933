/*
 * Models the condition of an alert with nothing to configure. A new subscription gets only an
 * ACCOUNT entry, plus STARTDATE when one is set. An existing subscription's entries come back
 * unchanged, and the editor shows an empty value that cannot be edited.
 * SubscriptionCondition.CREATOR builds this class for KIND_NONE and for any kind tag it does not
 * recognise.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The condition of an alert that fires on every event: only the account (and a start date when set).
 */
public class SubscriptionConditionless extends SubscriptionCondition {

    public SubscriptionConditionless() {
        super();
    }

    /**
     * Only the base fields follow the kind tag, since writeToParcel is inherited and this class
     * writes nothing of its own.
     */
    public SubscriptionConditionless(final Parcel source) {
        super(source);
    }

    @Override
    public List<Entry> makeEventConditions(final String accountIdentifier) {
        final List<Entry> eventConditions = new ArrayList<Entry>();
        eventConditions.add(new Entry("ACCOUNT", accountIdentifier));
        if (mStartDate != null) {
            eventConditions.add(new Entry("STARTDATE", mStartDate.toString(DATE_FORMAT)));
        }
        return eventConditions;
    }

    /**
     * Returns the same list object untouched, so a start date or life type held here is not
     * written into it.
     */
    @Override
    public List<Entry> makeEventConditions(final List<Entry> eventConditions) {
        return eventConditions;
    }

    @Override
    public boolean hasNoCondition() {
        return true;
    }

    /**
     * Keeps only STARTDATE and LIFETYPE, matched ignoring case. A STARTDATE value must be
     * yyyy-MM-dd or parseLocalDate throws. Other keys, such as ACCOUNT, are dropped.
     */
    @Override
    public void initialize(final String key, final String value) {
        if ("STARTDATE".equalsIgnoreCase(key)) {
            mStartDate = DATE_FORMAT.parseLocalDate(value);
        } else if ("LIFETYPE".equalsIgnoreCase(key)) {
            mLifeType = value;
        }
    }

    @Override
    public String getEditorValue() {
        return "";
    }

    /**
     * Ignores the text, in line with isEditable returning false.
     */
    @Override
    public void setEditorValue(final String value) {
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean matchesEventType(final EventTypeEnum eventType) {
        return true;
    }

    /**
     * All instances are equal whatever their start date or life type, so hashCode returns one
     * class-wide value to stay consistent.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof SubscriptionConditionless;
    }

    @Override
    public int hashCode() {
        return SubscriptionConditionless.class.hashCode();
    }
}

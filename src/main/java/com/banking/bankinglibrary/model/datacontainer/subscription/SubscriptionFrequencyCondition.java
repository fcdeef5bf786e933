package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A time-based subscription condition: a periodic alert (for example the weekly balance update on a
 * given day) or the schedule of a recurring transfer. Its settings are event condition entries
 * (FREQUENCY, DAYOFWEEK, DAYSOFMONTH, STARTDATE ...), and the nested enums name the frequencies,
 * days, entry keys and transfer attributes the recurring transfer screens use.
 */
public class SubscriptionFrequencyCondition extends SubscriptionCondition {

    /** Frequency of a periodic alert. */
    public enum FrequencyTypeEnum {
        DAILY, WEEKLY, MONTHLY
    }

    /** Days of the week; value is what the server and the configuration use. */
    public enum DayOfWeek {
        MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY), WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY), FRIDAY(Calendar.FRIDAY), SATURDAY(Calendar.SATURDAY),
        SUNDAY(Calendar.SUNDAY);

        public final String value;
        private final int calendarDay;

        DayOfWeek(int calendarDay) {
            this.value = name();
            this.calendarDay = calendarDay;
        }

        /** The day with this server value, ignoring case; null when none matches. */
        public static DayOfWeek dayFromValue(String value) {
            for (DayOfWeek day : values()) {
                if (day.value.equalsIgnoreCase(value)) {
                    return day;
                }
            }
            return null;
        }

        /** The day with this display name (device language) or value; null when none matches. */
        public static DayOfWeek dayFromString(String text) {
            for (DayOfWeek day : values()) {
                if (day.value.equalsIgnoreCase(text) || day.toString().equalsIgnoreCase(text)) {
                    return day;
                }
            }
            return null;
        }

        /** The day's display name (device language), as the screens show it. */
        @Override
        public String toString() {
            return DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays()[calendarDay];
        }
    }

    /**
     * Repeat frequencies of a recurring transfer, in the order the pickers rely on: ONETIME, DAILY,
     * then the weekly kinds (ordinals 2 to 5), then the monthly kinds. key is the server's name.
     */
    public enum RepeatFrequency {
        ONETIME("ONCE", 0, 0),
        DAILY("DAILY", R.string.srt_frequency_daily, 1),
        WEEKLY("WEEKLY", R.string.srt_frequency_weekly, 1),
        BIWEEKLY("BI_WEEKLY", R.string.srt_frequency_bi_weekly, 2),
        FOURWEEKS("FOUR_WEEKS", R.string.srt_frequency_4_weeks, 4),
        EIGHTWEEKS("EIGHT_WEEKS", R.string.srt_frequency_8_weeks, 8),
        MONTHLY("MONTHLY_DATE", R.string.srt_frequency_monthly, 1),
        MONTHLYTWICE("TWICE_MONTHLY", R.string.srt_frequency_twice_monthly, 1),
        QUARTERLY("QUARTERLY", R.string.srt_frequency_quarterly, 3),
        SEMIANNUALLY("SEMI_ANNUALLY", R.string.srt_frequency_semi_annually, 6),
        ANNUALLY("ANNUALLY", R.string.srt_frequency_annually, 12);

        public final String key;
        private final int labelResId;
        private final int cycle;

        RepeatFrequency(String key, int labelResId, int cycle) {
            this.key = key;
            this.labelResId = labelResId;
            this.cycle = cycle;
        }

        /** The frequency with this server key, ignoring case; null when none matches. */
        public static RepeatFrequency frequencyFromKey(String key) {
            for (RepeatFrequency frequency : values()) {
                if (frequency.key.equalsIgnoreCase(key)) {
                    return frequency;
                }
            }
            return null;
        }

        /** The frequency whose label (or name) is this text; ONETIME when none matches. */
        public static RepeatFrequency frequencyFromValue(String text) {
            for (RepeatFrequency frequency : values()) {
                if (frequency.name().equalsIgnoreCase(text)
                        || (frequency.labelResId != 0 && Utils.getStringResource(frequency.labelResId).equalsIgnoreCase(text))) {
                    return frequency;
                }
            }
            return ONETIME;
        }

        /**
         * The number of weeks (weekly kinds) or months (monthly kinds) between two transfers of the
         * frequency with this name, as shown in "every N weeks"; 0 for an unknown name.
         */
        public static int cycleFromName(String name) {
            for (RepeatFrequency frequency : values()) {
                if (frequency.name().equals(name)) {
                    return frequency.cycle;
                }
            }
            return 0;
        }

        @Override
        public String toString() {
            return TransferUtils.getRepeatFrequencyLabel(this);
        }
    }

    /** How a recurring transfer ends. */
    public enum RepeatFrequencyLifeType {
        SUBSCRIPTION_LIFETYPE_NO_ENDDATE, SUBSCRIPTION_LIFETYPE_ENDDATE, SUBSCRIPTION_LIFETYPE_TRANSACTIONS
    }

    /** Keys of the event condition entries. */
    public enum EventConditionKeyEnum {
        FREQUENCY, STARTDATE, ENDDATE, LASTTRANSFERDATE, DAYOFWEEK, DAYSOFMONTH, LIFETYPE, NUMBEROFEXECUTIONS
    }

    /** Values of the LIFETYPE entry. */
    public enum EventConditionValueEnum {
        NOENDDATE, ENDDATE, NUMBEROFEXECUTIONS
    }

    /** Keys of the transfer action attributes of a recurring transfer. */
    public enum TransferActionAttributeKeyEnum {
        FROMACCT, TOACCT, TXNAMOUNT, MEMO, RECIPIENTID, PAYMENTOPTIONTYPE
    }

    private FrequencyTypeEnum mFrequencyType;

    /** Condition values by key (DAYOFWEEK, DAYSOFMONTH ...), in the order they were set. */
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public SubscriptionFrequencyCondition(final FrequencyTypeEnum frequencyType) {
        super();
        mFrequencyType = frequencyType;
    }

    /** Read back from a parcel written by writeToParcel, after the base fields. */
    public SubscriptionFrequencyCondition(final Parcel source) {
        super(source);
        final String type = source.readString();
        mFrequencyType = type != null ? FrequencyTypeEnum.valueOf(type) : null;
        final int count = source.readInt();
        for (int i = 0; i < count; i++) {
            mValues.put(source.readString(), source.readString());
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mFrequencyType != null ? mFrequencyType.name() : null);
        dest.writeInt(mValues.size());
        for (Map.Entry<String, String> value : mValues.entrySet()) {
            dest.writeString(value.getKey());
            dest.writeString(value.getValue());
        }
    }

    public FrequencyTypeEnum getFrequencyType() {
        return mFrequencyType;
    }

    @Override
    public List<Entry> makeEventConditions(final String accountIdentifier) {
        final List<Entry> eventConditions = new ArrayList<Entry>();
        eventConditions.add(new Entry("ACCOUNT", accountIdentifier));
        return makeEventConditions(eventConditions);
    }

    @Override
    public List<Entry> makeEventConditions(final List<Entry> eventConditions) {
        if (mFrequencyType != null) {
            updateEntry(eventConditions, EventConditionKeyEnum.FREQUENCY.name(), mFrequencyType.name());
        }
        if (mStartDate != null) {
            updateEntry(eventConditions, EventConditionKeyEnum.STARTDATE.name(), mStartDate.toString(DATE_FORMAT));
        }
        for (Map.Entry<String, String> value : mValues.entrySet()) {
            updateEntry(eventConditions, value.getKey(), value.getValue());
        }
        return eventConditions;
    }

    @Override
    public boolean hasNoCondition() {
        return false;
    }

    /** Takes one condition entry: FREQUENCY sets the frequency, STARTDATE the start date. */
    @Override
    public void initialize(final String key, final String value) {
        if (EventConditionKeyEnum.FREQUENCY.name().equalsIgnoreCase(key)) {
            mFrequencyType = FrequencyTypeEnum.valueOf(value);
        } else if (EventConditionKeyEnum.STARTDATE.name().equalsIgnoreCase(key)) {
            mStartDate = DATE_FORMAT.parseLocalDate(value);
        } else {
            mValues.put(key, value);
        }
    }

    /** The day the condition runs on: the day of the week for weekly, else the day of the month. */
    @Override
    public String getEditorValue() {
        return mValues.get(editorKey());
    }

    @Override
    public void setEditorValue(final String value) {
        mValues.put(editorKey(), value);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean matchesEventType(final EventTypeEnum eventType) {
        return EventTypeEnum.PERBAL == eventType;
    }

    private String editorKey() {
        return FrequencyTypeEnum.WEEKLY == mFrequencyType
                ? EventConditionKeyEnum.DAYOFWEEK.name() : EventConditionKeyEnum.DAYSOFMONTH.name();
    }

    /** 1 -> "1st", 2 -> "2nd", 23 -> "23rd", 11 -> "11th". */
    public static String dayOfMonthToString(final int day) {
        final int lastTwo = day % 100;
        final String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else if (day % 10 == 1) {
            suffix = "st";
        } else if (day % 10 == 2) {
            suffix = "nd";
        } else if (day % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return day + suffix;
    }

    /** "1st" -> "1": the leading digits of the text, or the text itself when it has none. */
    public static String stringToDayOfMonth(final String text) {
        if (text == null) {
            return null;
        }
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end > 0 ? text.substring(0, end) : text;
    }
}

/*
 * Holds the opening hours of a location for one day, read from a "weekDay" XML element or built in
 * code. The day is one of the DAY_NAMES constants, and each constant carries a string resource for
 * showing the day's name.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Opening hours of a location on one day of the week. */
@Root(name = "weekDay", strict = false)
public class WeekDay {

    /**
     * Simple XML matches the dayName text against these constant names, so the server must send
     * names such as "MONDAY".
     */
    public enum DAY_NAMES {
        MONDAY(R.string.location_day_monday),
        TUESDAY(R.string.location_day_tuesday),
        WEDNESDAY(R.string.location_day_wednesday),
        THURSDAY(R.string.location_day_thursday),
        FRIDAY(R.string.location_day_friday),
        SATURDAY(R.string.location_day_saturday),
        SUNDAY(R.string.location_day_sunday);

        /**
         * An R.string id, which needs a Context to turn into text.
         */
        private final int stringId;

        DAY_NAMES(int stringId) {
            this.stringId = stringId;
        }

        /** String resource of the day's display name. */
        public int getStringId() {
            return stringId;
        }
    }

    @Element(name = "dayName", required = false)
    private DAY_NAMES mDayName;

    /**
     * Free text as sent, not parsed into times.
     */
    @Element(name = "timing", required = false)
    private String mTiming;

    public WeekDay() {
    }

    public WeekDay(DAY_NAMES dayName, String timing) {
        mDayName = dayName;
        mTiming = timing;
    }

    public DAY_NAMES getDayName() {
        return mDayName;
    }

    public String getTiming() {
        return mTiming;
    }
}

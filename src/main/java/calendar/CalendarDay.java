package calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One cell of the calendar control: a day, a zero-based month (as {@link Calendar#MONTH}) and a
 * year, with the cell type the grid draws it as (0 not selectable, 2 outside the displayed month,
 * 3 selectable, 4 start date, 5 between start and end, 6 end date) and whether it is today.
 */
public class CalendarDay {

    public int day;
    public int month;
    public int year;
    public int type;
    public boolean highlighted;

    public CalendarDay(int day, int month, int year, int type) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.type = type;
    }

    public CalendarDay(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.month = calendar.get(Calendar.MONTH);
        this.year = calendar.get(Calendar.YEAR);
    }

    /** Midnight (local time) of this day. */
    public Calendar toCalendar() {
        return new GregorianCalendar(year, month, day);
    }

    public Date toDate() {
        return toCalendar().getTime();
    }
}

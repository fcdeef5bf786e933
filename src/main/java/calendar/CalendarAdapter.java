package calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.tab.components.calendarcontrol.CalendarControl;

import theme.ThemeColors;

import java.util.List;

/**
 * The day cells of the calendar control's month grid. Each cell shows the day number, carries
 * its {@link CalendarDay} as the view tag and, when the day can be picked, sends taps to
 * {@link #calendarControl}. Day types: 0 not selectable, 2 outside the displayed month,
 * 3 selectable, 4 start date, 5 between start and end, 6 end date; today is shown bold.
 */
public final class CalendarAdapter extends BaseAdapter {

    private static final float DIMMED_ALPHA = 0.4f;

    public final Context context;
    public final List<CalendarDay> days;
    public CalendarControl calendarControl;

    public CalendarAdapter(Context context, List<CalendarDay> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CalendarDay day = days.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(day.day));
        cell.setTag(day);
        cell.setTypeface(null, day.highlighted ? Typeface.BOLD : Typeface.NORMAL);
        boolean selectable = day.type != 0 && day.type != 2;
        cell.setAlpha(selectable ? 1f : DIMMED_ALPHA);
        boolean inRange = day.type == 4 || day.type == 5 || day.type == 6;
        cell.setBackgroundColor(inRange ? ThemeColors.getPrimaryColor() : 0);
        cell.setTextColor(inRange ? ThemeColors.getOnPrimaryColor() : ThemeColors.getTextColor());
        cell.setOnClickListener(selectable ? calendarControl : null);
        cell.setClickable(selectable);
        return cell;
    }
}

/*
 * Supplies a grid with one centred TextView per entry of dayNames, reusing a recycled TextView
 * when one is offered. The cells are for display only, because isEnabled returns false for every
 * position.
 */
package calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The row of week day names above the calendar control's month grid, one cell per name.
 */
public final class WeekDayHeaderAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Kept by reference; the cell count follows its length, and each position indexes straight
     * into it.
     */
    public final String[] dayNames;

    public WeekDayHeaderAdapter(Context context, String[] dayNames) {
        this.context = context;
        this.dayNames = dayNames;
    }

    @Override
    public int getCount() {
        return dayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes the grid treat header cells as not selectable
        // or clickable, unlike the day cells below.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is discarded and a new cell is created. Only
        // gravity and text are set, so any other styling comes from the cell's defaults.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(dayNames[position]);
        return cell;
    }
}

package com.banking.bankinglibrary.tab.components.calendarcontrol;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.BusinessDateUtils;
import app.banking.DateFormatter;

import calendar.CalendarAdapter;
import calendar.CalendarDay;
import calendar.WeekDayHeaderAdapter;

import listeners.DateChangeListener;
import messaging.NotificationListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TreeMap;

/**
 * Calendar Control is view designed to select a valid available send date
 * based on the available business dates.
 */
public class CalendarControl extends LinearLayout implements View.OnClickListener {

	/** Image Buttons to navigate corresponding next month calender data. */
    public ImageView nextMonthButton, prevMonthButton;
	
	/** TextView to display month,year in Calendar control. */
	public TextView headerText;

	/** MonthDisplayHelper is a Class formats the calendar for the month. */
	public MonthDisplayHelper monthHelper;

	/** Grid view for calendar day display. */
	public GridView dayGrid;

	/** To hold the currently specified bill pay send date. */
	public TextView sendDateText;

	/** To hold the expected bill pay deliver date. */
	public TextView deliverDateText;

	/** List of days displayed in calendar grid. */
	public final ArrayList<CalendarDay> dayList = new ArrayList<CalendarDay>(); //Note: do not set the day list to empty reference

	/** Adapter for day grid. Binds day to grid view display.   */
	public CalendarAdapter dayAdapter;

	/** Context View is being created in.  */
	public final Context context;

	/** Root view of Calendar. */
	public View rootView;

	/**
	 * Start date selected, represents the starting point of the schedule.
	 */
	public CalendarDay startDate;

	/**
	 * End date selected, represents the end point of the schedule.
	 * Outside post date mode it is the expected delivery date of the start date.
	 */
	public CalendarDay endDate;

	/**
	 * Post date mode: a selected day becomes the end date instead of the start date,
	 * and neither the start date nor the days in between are highlighted.
	 */
	public boolean postDateMode;

	/** Today's date calendar. */
	public GregorianCalendar todayCalendar = null;

	/** Business dates keyed by their time in milliseconds. */
	public TreeMap<Long, BusinessDate> businessDates;

	/**
	 * Constructs the calendar View in Attribute Set.
	 * @param context to create view
	 * @param attrs attribute set for view
	 */
	public CalendarControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Constructs the calendar View in Context.
	 * @param context for view creation
	 */
	public CalendarControl(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * To initialize the calendar user interaction
	 * and view. Business dates are fetched.
	 */
	public final void initViews() {
		Utils.appContext = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(R.layout.calendarcontrol, null);
		addView(rootView);
		nextMonthButton = (ImageView) rootView.findViewById(R.id.next_month);
		prevMonthButton = (ImageView) rootView.findViewById(R.id.prev_month);
		nextMonthButton.setOnClickListener(this);
		prevMonthButton.setOnClickListener(this);
		headerText = (TextView) rootView.findViewById(R.id.txt_header_string);
		todayCalendar = new GregorianCalendar();
		int month = todayCalendar.get(Calendar.MONTH);
		int year = todayCalendar.get(Calendar.YEAR);
		// initialize MonthDisplayHelper
		monthHelper = new MonthDisplayHelper(year, month);
		monthHelper.getMonth();
		sendDateText = (TextView) rootView.findViewById(R.id.txt_sendDate);
		deliverDateText = (TextView) rootView.findViewById(R.id.txt_deliverDate);
		postDateMode = false;
		businessDates = BusinessDateUtils.getBusinessDateMap();
		populateDays();
		GridView dayHeaderGrid = (GridView) rootView.findViewById(R.id.grd_calender_day_header);
		WeekDayHeaderAdapter dayHeaderAdapter = new WeekDayHeaderAdapter(context,getResources().getStringArray(R.array.week_day_header_array));
		dayHeaderGrid.setAdapter(dayHeaderAdapter);
		dayGrid = (GridView) rootView.findViewById(R.id.grd_calender);
		dayAdapter = new CalendarAdapter(context, dayList);
		dayGrid.setAdapter(dayAdapter);
		dayAdapter.calendarControl = this;
	}

	/**
	 * Method to populate the available /days in calendar view.
	 * Dates fetched from BusinessDate Set mapped to day and month and year.
	 */
	public final void populateDays() {
		dayList.clear();
		setBackButtonState();
		int month = monthHelper.getMonth();
		int year = monthHelper.getYear();
		// Wraps month indices 0-11 for the neighbouring months, e.g. December (11) gives next 0
		// and January (0) gives previous 11.
		int nextMonth = ((monthHelper.getMonth()+1) >= 12)?(0):(monthHelper.getMonth()+1);
		int prevMonth = ((monthHelper.getMonth()-1 < 0))?(11):(monthHelper.getMonth()-1);
		int nextYear = (monthHelper.getYear()+1);
		int prevYear = (monthHelper.getYear()-1);
		// Row 0 starts with day 1 and the grid has 6 rows of 7 columns, so dayList always ends up
		// with 42 entries after this method.
		int day = 1;
		// Create calendar object for today date
		GregorianCalendar todayCal = new GregorianCalendar();
		int todaysMonth = todayCal.get(Calendar.MONTH);
		int todaysYear = todayCal.get(Calendar.YEAR);
		int todaysDay;
		// Zero marks "today is not in the displayed month", which disables the past-day check and
		// the today highlight below.
		if ( (monthHelper.getYear() == todaysYear) && (monthHelper.getMonth() == todaysMonth) ) {
			todaysDay = todayCal.get(Calendar.DAY_OF_MONTH);
		} else {
			todaysDay = 0;
		}
		// Day is set to 1 before the month so that, e.g. on the 31st, switching to a 30-day month
		// does not roll into the following month.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthHelper.getMonth());
		calendar.set(Calendar.YEAR, monthHelper.getYear());
		Date today = calendar.getTime();
		String monthTitle = new SimpleDateFormat("MMMM yyyy").format(today);
		setHeaderText(monthTitle);
		for (int row = 0; row < 6; row++) {
			int[] digits = monthHelper.getDigitsForRow(row);
			for (int column = 0; column < digits.length; column++) {
				day = digits[column];
				CalendarDay oCalendarDay = null;
				// month and year the displayed day belongs to
				int dayMonth = month;
				int dayYear = year;
				// set when the day lies between the start date and the deliver date
				boolean afterPostDate = false;

				// first rows may show days of the previous month, last rows days of the next month
				boolean isInCurrentMonth = !(((row <= 1) && (day > 15)) || ((row >= 4) && (day < 15)));
				if (isInCurrentMonth)	{
					boolean isSelectable = true;
					// Columns 0 and 6 are the weekend columns, so they are never selectable
					// regardless of business dates.
					if ((column == 0) || (column == 6))
						isSelectable = false;
					else if (BusinessDateUtils.isBusinessDay(new GregorianCalendar(year, month, day).getTime()) == false)
						isSelectable = false;
					else if ((todaysDay != 0) && (day < todaysDay))
						isSelectable = false;

					// Day types used here: 0 not selectable, 2 outside the displayed month, 3
					// selectable, 4 start date, 5 between start and end, 6 end date.
					if (isSelectable)
						oCalendarDay = new CalendarDay(day, month, year, 3);
					else
						oCalendarDay = new CalendarDay(day, month, year, 0);
				} else {
					// check to see if calendar will roll over
					int myMonth = month;
					int myYear = year;
					if ((row==0) || (row==1))	{
						// previous month; January rolls back to December of the previous year
						if (month==0)
						{
							myMonth = 11;
							myYear = prevYear;
						}	else	{
							myMonth = prevMonth;
						}
					} else {
						// next month; December rolls over to January of the next year
						if (month==11)
						{
							myMonth = 0;
							myYear = nextYear;
						}	else	{
							myMonth = nextMonth;
						}
					}
					oCalendarDay = new CalendarDay(day, myMonth, myYear, 2);
					dayMonth = myMonth;
					dayYear = myYear;
				}

				// is day after the startDate ?
				boolean afterStartDate = false;
				// is day before the deliverDate
				boolean beforeDeliverDate = false;

				// The range check compares year, then month, then day, so both bounds are strict
				// and the start and end days themselves fall to the branches below.
				if ( startDate != null && endDate != null ) {
                    if (endDate.year > dayYear) {
						beforeDeliverDate = true;
					} else if (endDate.year == dayYear) {
						if (endDate.month > dayMonth) {
							beforeDeliverDate = true;
						} else if((endDate.month == dayMonth) && (endDate.day > day)) {
							beforeDeliverDate = true;
						}
					}
					if (dayYear > startDate.year) {
						afterStartDate = true;
					} else if (dayYear == startDate.year) {
						if (dayMonth > startDate.month) {
							afterStartDate = true;
						} else if((dayMonth == startDate.month) && (day > startDate.day)) {
							afterStartDate = true;
						}
					}
				}
				if (afterStartDate && beforeDeliverDate) {
					afterPostDate = true;
				}

				// Start and in-between highlighting is suppressed in post date mode, while the end
				// date is marked in both modes.
				if (afterPostDate && (false == postDateMode)) {
					oCalendarDay = new CalendarDay(day, dayMonth, dayYear, 5);
				} else if ((startDate != null) && (startDate.day == day) && (startDate.month == dayMonth) && (startDate.year == dayYear) && (false == postDateMode)) {
					// left-date is start date
					oCalendarDay = new CalendarDay(day, dayMonth, dayYear, 4);
				} else if ((null != endDate) && (day == endDate.day) && (dayMonth == endDate.month) && (dayYear == endDate.year))	{
					oCalendarDay = new CalendarDay(day, dayMonth, dayYear, 6);
				}

				// highlight current day
				if ((day==todaysDay) && (dayMonth==todaysMonth) && (dayYear==todaysYear))	{
					// oCalendarDay is always non-null here because both branches above assign it.
					oCalendarDay.highlighted = true;
				}
				dayList.add(oCalendarDay);
			}
		}
	}

	/**
	 * To select the date. If we are not in post date mode the start date is set
	 * and the end date is looked up in the business dates, else the end date is set.
	 *
	 * @param calendarDay as selected day of calendar
	 */
	public final void selectDay(CalendarDay calendarDay) {
		if (postDateMode == false)
		{
			startDate = calendarDay;
			Calendar argCal = calendarDay.toCalendar();
			if ( businessDates != null ) {
				// Lookup only succeeds when the day converts to exactly the millisecond key stored
				// in the map; on a miss endDate keeps its previous value.
				BusinessDate businessDate = businessDates.get(argCal.getTime().getTime());
				if ( businessDate  != null ) {
					endDate = new CalendarDay(businessDate.getExpectedDeliveryDate());
				}
			}
		} else	{
			endDate = calendarDay;
		}
	}

	/**
	 * Method is to detect if calendar can navigate to the previous month
	 *
	 * @return true if possible to go back to PrevMonth, false otherwise
	 */
	public final boolean canGoPreviousMonth() {
		boolean isNavUp = true;
		// Get current month
		GregorianCalendar todayCal = new GregorianCalendar();
		int todaysMonth = todayCal.get(Calendar.MONTH);
		int todaysYear = todayCal.get(Calendar.YEAR);
		if ( todaysMonth == monthHelper.getMonth() && todaysYear == monthHelper.getYear()) {
			isNavUp = false;
		}
		return isNavUp;
	}

	/**
	 * To represent button state whether next date navigation
	 * is possible or not.
	 *
	 * @return true if next date navigation available
	 */
	@SuppressLint("NewApi")
	@TargetApi(9)
	public final boolean canGoNextMonth() {
		boolean isNavUp = false;
		if ( businessDates != null && !businessDates.isEmpty() ) {
			// lastEntry gives null on an empty map and needs API level 9, hence the TargetApi
			// annotation.
			BusinessDate bDate = businessDates.lastEntry().getValue();
			if ( bDate != null ) {
				Date utilDate = bDate.getPaymentDate();
				// Date.getYear counts from 1900, so 1900 is subtracted from the helper's full year
				// before comparing.
				if ( (utilDate.getYear() == monthHelper.getYear()-1900) && (utilDate.getMonth() == monthHelper.getMonth())  ) {
					isNavUp = false;
				} else {
					isNavUp = true;
				}
			}
		}
		return isNavUp;
	}

	/**
	 * Method to respond to view click
	 *
	 * @param view needs to perform action due to it's click
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.next_month)	{
			// no date change listener is available
			throw new NullPointerException();
		} else if (view.getId() == R.id.prev_month) {
			// no date change listener is available
			throw new NullPointerException();
		}	else {
			// need to check if the selectable date is within the business date range
			boolean isBetweenStartEndDateRange  = false;
			// Day cells carry their CalendarDay as the view tag; every click other than the two
			// arrows is treated as a day click.
			CalendarDay selectedDate = (CalendarDay) view.getTag();
			if ( businessDates != null && !businessDates.isEmpty() ) {
				BusinessDate endBDate = businessDates.lastEntry().getValue();
				BusinessDate startBDate = businessDates.firstEntry().getValue();
				if ( startBDate != null && endBDate!= null ) {
					// Both bounds are inclusive: the first and last business payment dates can
					// themselves be chosen.
					if ( (( selectedDate.toDate().getTime() >= startBDate.getPaymentDate().getTime() ) && ( selectedDate.toDate().getTime() <= endBDate.getPaymentDate().getTime() )) ) {
						isBetweenStartEndDateRange = true;
					}
				}
			}
			if ( isBetweenStartEndDateRange ) {
				// The old selection is kept so it can be restored when the chosen day turns out to
				// be invalid.
				CalendarDay previousStartDate = startDate;
				CalendarDay previousEndDate = endDate;
				selectDay(selectedDate);
				int errorCode;
				if (!BusinessDateUtils.isBusinessDay(selectedDate.toDate())) {
					Date date = selectedDate.toDate();
					TreeMap<Long, BusinessDate> dateMap = BusinessDateUtils.getBusinessDateMap();
					// Generic error by default; the more specific messages apply only when the day
					// is outside the map's key range.
					errorCode = R.string.Date_Error;
					if (dateMap != null && !dateMap.containsKey(date.getTime())) {
						long firstTime = dateMap.firstKey().longValue();
						long lastTime = dateMap.lastKey().longValue();
						long time = date.getTime();
						if (time > lastTime) {
							errorCode = R.string.exceed_date_error;
						} else if (time < firstTime) {
							errorCode = R.string.previous_date_error;
						}
					}
				} else {
					errorCode = -1;
				}
				if (errorCode == -1) {
					refreshSelection();
					if (postDateMode == false)	{
						if ( startDate != null ) {
							startDate.toCalendar();
							// no date change listener is available
							throw new NullPointerException();
						}
					} else	{
						if ( null != endDate ) {
							endDate.toCalendar();
							// no date change listener is available
							throw new NullPointerException();
						}
					}
				}	else	{
					// Restore the selection that selectDay overwrote.
					endDate = previousEndDate;
					startDate = previousStartDate;
				}
			}
		}
	}

	/**
	 * Refresh the calendar selection.
	 */
	public final void refreshSelection() {
		boolean reverseDate = false;
		// In the deliver-by model only one date is shown: the send row is relabelled and shows the
		// end date, and the deliver row is hidden.
		if(BillPayConfiguration.BillPayPaymentModel.DELIVER_BY==BusinessDateUtils.getPaymentModel()){
			reverseDate = true;
		}
		if(reverseDate){
			TextView sendTextView = (TextView) findViewById(R.id.txt_sendON);
			TextView deliverTextVie = (TextView) findViewById(R.id.txt_deliverBY);
			findViewById(R.id.img_footer_seperator).setVisibility(View.GONE);
			deliverTextVie.setVisibility(View.GONE);
			deliverDateText.setVisibility(View.GONE);
			sendTextView.setText(Utils.getStringResource(R.string.calender_deliver_by));
			if (endDate!=null){
				sendDateText.setText(DateFormatter.format(endDate.toCalendar().getTime()));
			}
		}else{
			// startDate must be set here outside the deliver-by model, otherwise this throws.
			sendDateText.setText(DateFormatter.format(startDate.toCalendar().getTime()));
			if (endDate!=null){
				deliverDateText.setText(DateFormatter.format(endDate.toCalendar().getTime()));
			}
		}

        CalendarDay theDate;
        if (postDateMode == true) {
            theDate = endDate;
        } else {
            theDate = startDate;
        }

		// When the chosen day lies in an adjacent month, move one month only if navigation allows
		// it; any other month rebuilds the helper directly.
		if (monthHelper.getMonth()+1 == theDate.month	&& monthHelper.getYear() == theDate.year)	{
            synchronized(this) {
                if (canGoNextMonth()) {
					monthHelper.nextMonth();
					populateDays();
					dayAdapter.notifyDataSetChanged();
				}
			}
		}else if (monthHelper.getMonth()-1 == theDate.month	&& monthHelper.getYear() == theDate.year)	{
            synchronized(this) {
                if (canGoPreviousMonth()) {
					monthHelper.previousMonth();
					populateDays();
					dayAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// theDate must be non-null here; the branch above already dereferences it.
			monthHelper = new MonthDisplayHelper(theDate.year, theDate.month);
			populateDays();
			dayAdapter.notifyDataSetChanged();
		}
    }

	public Calendar getScheduleStartDate() {
		if ( startDate != null ) {
			return startDate.toCalendar();
		} else {
			return null;
		}
	}

	public Calendar getScheduleEndDate() {
		if ( endDate != null) 
			return endDate.toCalendar();
		return null;
	}

    public int getMonth() {
        return monthHelper.getMonth();
    }

    public int getYear() {
        return monthHelper.getYear();
    }

    public Calendar getTodayDate() {
        return todayCalendar;
    }

    public void setBusinessDates(TreeMap<Long, BusinessDate> businessDates) {
        this.businessDates = businessDates;
    }

    public void setPostDateModel(boolean displayDeliverDate) {
        this.postDateMode = displayDeliverDate;
    }

    public void setOnDateChangedNotification(DateChangeListener notification) {
	}
	
	public DateChangeListener getDateChangeNotificationListener() {
		return null;
	}
	
	public void setOnErrorNotificationListener(NotificationListener notification) {
	}
	
	public NotificationListener getNotificationListener() {
		return null;
	}
	
	public void setBackButtonState() {
		boolean canGoBack = canGoPreviousMonth();
		prevMonthButton.setEnabled(canGoBack);
		// Enabled state chooses the image named "disabled" and the reverse; the resource names do
		// not match the state they are shown for.
		prevMonthButton.setImageResource(canGoBack?R.drawable.arrow_left_disabled:R.drawable.arrow_left_enabled);
		boolean canGoNext = canGoNextMonth();
		nextMonthButton.setEnabled(canGoNext);
		nextMonthButton.setImageResource(canGoNext?R.drawable.arrow_right_disabled:R.drawable.arrow_right_enabled);
	}

	public void setHeaderText(String heading) {
		headerText.setText(heading);
    }

    public void setSelectedDate(Date date) {
        // Selecting without the click-path range checks, then redrawing; the month view jumps to
        // the selected date.
        CalendarDay d = new CalendarDay(date);
        selectDay(d);
        refreshSelection();
	}
}

/*
 * Shows the details of one location, taken from the session's LocationDataContainer at the
 * intent's "position" index: its type, name, address, a callable phone number, services, weekly
 * hours and a directions button. onCreateView inflates the layout, and onActivityCreated then
 * fills it, skipping any view that findViewByIdSafe does not return. A tap on the phone row goes
 * through PhoneClickListener, which either dials or asks for CALL_PHONE;
 * onRequestPermissionsResult finishes that path using the phoneNumber field stored when the
 * listener was attached. The back key closes this activity and starts LocationActivity again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import compat.ContextHelper;
import fonts.FontLoader;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Instances of this fragment will be able to show details of a single location
 */
public class LocationDetailFragment extends BankingFragment
{

	/**
	 * Dials its own number unless CALL_PHONE still has to be requested. While
	 * PermissionUtils.permissionRequested is set, no check is made and the number is dialed
	 * directly.
	 */
	public final class PhoneClickListener implements OnClickListener
	{
		public final String phoneNumber;

		public PhoneClickListener(final String phoneNumber)
		{
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View view)
		{
			boolean requestPermission;
			if (PermissionUtils.permissionRequested)
			{
				requestPermission = false;
			}
			else
			{
				// A request is made only when the permission is not yet granted.
				requestPermission = ContextHelper.checkPermission(LocationDetailFragment.this.getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED;
			}
			if (requestPermission)
			{
				// The answer arrives in onRequestPermissionsResult with code 5, which dials the
				// outer phoneNumber field; onActivityCreated sets that field to the same value it
				// passes to this listener.
				PermissionUtils.requestPermissionForFragment(REQUEST_CALL_PHONE, LocationDetailFragment.this, android.Manifest.permission.CALL_PHONE);
			}
			else
			{
				Utils.callPhoneNumber(phoneNumber);
			}
		}
	}

	/**
	 * onRequestPermissionsResult ignores every request code except this one.
	 */
	private static final int REQUEST_CALL_PHONE = 5;
	/**
	 * These stay null unless the launching intent carried KEY_LATITUDE; they are read at the end
	 * of onActivityCreated.
	 */
	public String intentLatitude;
	public String intentLongitude;
	public String latitude;
	public String longitude;
	public String phoneNumber;
	/**
	 * Looked up on the activity rather than in this fragment's view, so it can be null when the
	 * activity layout has no location_details panel.
	 */
	public FrameLayout detailsLayout;

	public final OnClickListener directionsClickListener = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			// Fills the google_maps_url resource with the intent coordinates first and the
			// location's coordinates second.
			final String loc = Utils.getFormattedString(R.string.google_maps_url, intentLatitude, intentLongitude, latitude, longitude);

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(loc));
			startActivity(i);
			// Queued fragment transactions are executed before the panel is hidden, so any pending
			// change is applied before it disappears.
			if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE)
			{
				getActivity().getSupportFragmentManager().executePendingTransactions();
				detailsLayout.setVisibility(View.INVISIBLE);
			}

		}
	};

	@Override
	public final boolean onKeyAction(final int keyCode, final KeyEvent msg)
	{
		if (msg.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
			final Intent i = new Intent(hostContext, LocationActivity.class);
			// LIST_SHOW is passed on from the current intent, defaulting to false, so the list or
			// map mode carries over.
			i.putExtra("KEY_DO_NOT_HITGPS", false);
			i.putExtra("LIST_SHOW", getActivityIntent().getBooleanExtra("LIST_SHOW", false));
			startActivity(i);
			return true;
		}
		else
		{
			return super.onKeyAction(keyCode, msg);
		}
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The host is notified only while a session is active.
		if (isSessionActive())
		{
			notifyHostAction(0);
		}
		// If no container is stored, nothing is filled in and the inflated layout stays as it is.
		final LocationDataContainer locationContainer = (LocationDataContainer) SessionManager.getInstance().getDataContainer(LocationDataContainer.class.getName());
		if (locationContainer != null)
		{
			// A missing "position" extra selects the first entry. An index outside the list
			// throws.
			final Location location = (Location) locationContainer.getList().get(getActivityIntent().getIntExtra("position", 0));
			final FrameLayout detailsLayout = (FrameLayout) getActivity().findViewById(R.id.location_details);
			this.detailsLayout = detailsLayout;
			final String locationNameType = location.getLocationType();
			final TextView locationNameTypeText = (TextView) findViewByIdSafe(R.id.location_type_text);
			if (locationNameTypeText != null)
			{
				locationNameTypeText.setText(locationNameType);
				// On tablets, every type except ATM (compared without case) gets the branch header
				// background.
				if (DeviceCapabilities.isTablet() && !"ATM".equalsIgnoreCase(location.getLocationType()))
				{
					locationNameTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(requireActivity(), R.drawable.loc_branch_header));
				}
			}
			final TextView locationNameText = (TextView) findViewByIdSafe(R.id.location_name_text);
			if (locationNameText != null)
			{
				locationNameText.setText(location.getLocationName());
			}
			final TextView locationAddressText = (TextView) findViewByIdSafe(R.id.location_address_text);
			if (locationAddressText != null)
			{
				locationAddressText.setText(location.getAddressLine());
			}
			final TextView locationCityText = (TextView) findViewByIdSafe(R.id.location_city_text);
			if (locationCityText != null)
			{
				// For example, city "Austin", state "TX" and postal code "78701" give "Austin, TX
				// 78701".
				locationCityText.setText(location.getCityName() + ", " + location.getStateCode() + " " + location.getPostalCode());
			}

			longitude = location.getLongitude();
			latitude = location.getLatitude();

			String phone = null;

			final boolean isNotTablet = !DeviceCapabilities.isTablet();
			String p = location.getPhone();
			String c = location.getMobileValue();

			// When only one number is present it is copied into the other. For example, p
			// "5551234567" with an empty c makes c "5551234567", so both formatted values exist.
			if (!TextUtils.isEmpty(p) || !TextUtils.isEmpty(c))
			{
				if (TextUtils.isEmpty(p))
				{
					p = c;
				}
				else if (TextUtils.isEmpty(c))
				{
					c = p;
				}
				final String pp = Utils.formatPhoneNumber(p);
				final String cc = Utils.formatPhoneNumber(c);

				Utils.logIfEnabled();

				Utils.logIfEnabled();

				// On phones, prefer the mobile number, then the phone number, if either is in a callable format
				if (isNotTablet)
				{
					// Phones prefer the mobile value. Besides Utils.isPhoneNumberFormat, the
					// pattern accepts forms like "1-800- 555-1234": a 1, a dash, digits, a dash,
					// optional spaces, digits, a dash and exactly four digits.
					if (Utils.isPhoneNumberFormat(cc) || Pattern.compile("(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(cc).matches())
					{
						phone = cc;
					}
					else if (Utils.isPhoneNumberFormat(pp) || Pattern.compile("(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(pp).matches())
					{
						phone = pp;
					}
					else
					{
						phone = null;
					}
				}
				else
				{
					// Tablets show the formatted phone value without checking its format.
					phone = pp;
				}
			}
			// Phone stays null when neither number was present, or when neither passed the format
			// check on phones. The contact section then stays hidden.
			if (!TextUtils.isEmpty(phone))
			{
				final View contactHeader = findViewByIdSafe(R.id.contact_header);
				if (contactHeader != null)
				{
					contactHeader.setVisibility(View.VISIBLE);
				}

				final TextView phoneText = (TextView) findViewByIdSafe(R.id.phone_text);
				if (phoneText != null)
				{
					phoneText.setVisibility(View.VISIBLE);
					phoneText.setTypeface(FontLoader.getTypeface(hostContext, 2));
					phoneText.setText(phone);
				}

				if (!DeviceCapabilities.isTablet())
				{
					// Click-to-call is wired only on phones with telephony. The number is also
					// kept in the field for use after a permission result.
					if (DeviceCapabilities.hasTelephony())
					{
						final View contactLayout = findViewByIdSafe(R.id.contact_layout);
						if (contactLayout != null)
						{
							contactLayout.setClickable(true);
							phoneNumber = phone;
							contactLayout.setOnClickListener(new PhoneClickListener(phone));
						}
					}
					final TextView phoneLabel = (TextView) findViewByIdSafe(R.id.phone_label);
					if (phoneLabel != null)
					{
						phoneLabel.setTypeface(FontLoader.getTypeface(hostContext, 13));
					}
				}
			}

			final LayoutInflater lInflator = LayoutInflater.from(hostContext);

			List<String> serviceList = location.getServices();

			// Each service gets one inflated servicetext row in the table.
			if (!serviceList.isEmpty())
			{
				final View servicesHeader = findViewByIdSafe(R.id.services_header);
				if (servicesHeader != null)
				{
					servicesHeader.setVisibility(View.VISIBLE);
				}

				final TableLayout servicesListTable = (TableLayout) findViewByIdSafe(R.id.services_list_table);
				if (servicesListTable != null)
				{
					servicesListTable.setShrinkAllColumns(true);
					servicesListTable.setVisibility(View.VISIBLE);

					for (int i = 0; i < serviceList.size(); i++)
					{
						final View v = lInflator.inflate(R.layout.servicetext, servicesListTable, false);
						final TextView tv = (TextView) v.findViewById(R.id.rowtext);
						if (tv != null)
						{
							tv.setText(serviceList.get(i));
						}
						servicesListTable.setBackgroundColor(Color.WHITE);
						servicesListTable.addView(v);
					}
				}
			}

			List<WeekDay> timings = location.getWeekTimings();

			// Weekend days missing from the schedule are listed as closed
			if (timings != null && !timings.isEmpty())
			{
				// Weekend days not in the schedule are appended: Saturday first, then Sunday. This
				// changes the location's own list, so a later pass finds both days and adds
				// nothing more.
				boolean needAddingSunday = true;
				boolean needAddingSaturday = true;
				for (final WeekDay days : timings)
				{
					if (WeekDay.DAY_NAMES.SUNDAY == days.getDayName())
					{
						needAddingSunday = false;
					}
					if (WeekDay.DAY_NAMES.SATURDAY == days.getDayName())
					{
						needAddingSaturday = false;
					}
				}
				if (needAddingSaturday)
				{
					timings.add(new WeekDay(WeekDay.DAY_NAMES.SATURDAY, "closed"));
				}
				if (needAddingSunday)
				{
					timings.add(new WeekDay(WeekDay.DAY_NAMES.SUNDAY, "closed"));
				}
			}

			// A null or empty schedule leaves the hours header and table hidden.
			if (timings != null && !timings.isEmpty())
			{
				final View hoursHeader = findViewByIdSafe(R.id.hours_header);
				if (hoursHeader != null)
				{
					hoursHeader.setVisibility(View.VISIBLE);
				}

				final TableLayout timingsListTable = (TableLayout) findViewByIdSafe(R.id.hours_list_table);

				if (timingsListTable != null)
				{
					timingsListTable.setVisibility(View.VISIBLE);

					for (int i = 0; i < timings.size(); i++)
					{
						final TableRow tableRow = new TableRow(getActivity());
						// Row ids start at 200: the first day is 200, the second 201, and so on.
						tableRow.setId(i + 200);
						tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
						final View v = lInflator.inflate(R.layout.daytiming, tableRow, false);
						final TextView dayName = (TextView) v.findViewById(R.id.dayName);
						if (dayName != null)
						{
							dayName.setGravity(Gravity.START);
							dayName.setText(Utils.getStringResource(timings.get(i).getDayName().getStringId()));
						}
						final TextView timing = (TextView) v.findViewById(R.id.timing);
						String timeStr = null;
						if (timing != null)
						{
							timeStr = timings.get(i).getTiming();
							// Entries marked "closed", whether from the source or added above, are
							// shown with the localized closed text, matched without case.
							if ("closed".equalsIgnoreCase(timeStr))
							{
								timeStr = Utils.getStringResource(R.string.location_hours_closed);
							}
							timing.setText(timeStr);
						}
						tableRow.addView(v);
						timingsListTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}

			final Button directionsBtn = (Button) findViewByIdSafe(R.id.get_directions_button);
			if (directionsBtn != null)
			{
				directionsBtn.setOnClickListener(directionsClickListener);
			}
			// The intent coordinates are stored here, after the button listener is set. That is
			// fine because the listener reads the fields only when the button is clicked.
			if (getActivityIntent().hasExtra("KEY_LATITUDE"))
			{
				intentLatitude = getActivityIntent().getStringExtra("KEY_LATITUDE");
				intentLongitude = getActivityIntent().getStringExtra("KEY_LONGITUDE");
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated root is kept in the inherited view field before it is returned.
		inflater = wrapInflater(inflater);
		view = inflater.inflate(R.layout.location_detail_layout, container, false);
		return view;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode != REQUEST_CALL_PHONE)
		{
			return;
		}

		// The shared flag is cleared, so the next tap checks the permission again.
		PermissionUtils.permissionRequested = false;

		// If any permission was denied, a settings dialog explains it. Otherwise the number saved
		// in onActivityCreated is dialed.
		if (!PermissionUtils.allGranted(grantResults))
		{
			PermissionUtils.showSettingsDialog(LocationDetailFragment.this.getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
		}
		else
		{
			Utils.callPhoneNumber(phoneNumber);
		}
	}
}

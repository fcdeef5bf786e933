/*
 * Lets the user configure a scheduled recurring transfer and returns the result to the hosting
 * activity. The configuration is a single SRTConfigurationData holding frequency, start date,
 * repeat days and end condition. onActivityCreated must run before any click handler: it looks up
 * the views, wires the listeners, and loads the configuration from the launching intent, from
 * saved state, or from defaults. Frequency and day choices are shown in bottom sheets backed by
 * ConfigOptionsAdapter, with this fragment as its listener. The start date comes from a date
 * picker limited in onDialogPrepared, and the end condition comes back from a separate activity
 * through onActivityResult. The done button checks and normalises the repeat days, then hands the
 * configuration back with RESULT_OK.
 */
package com.banking.bankinglibrary.activities.fragment;

import static com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.dayOfMonthToString;
import static com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.stringToDayOfMonth;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import app.banking.DateFormatter;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionEndsConfigurationActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.SimpleConfirmationDialog;
import com.banking.bankinglibrary.adapters.ConfigOptionsAdapter;
import com.banking.bankinglibrary.components.DividerItemDecoration;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Fragment for handling configuration logic for Scheduled Recurring Transfers
 * Includes logic for selecting frequency, repeats, ends, and date
 */
public class SRTCreateSubscriptionConfigurationFragment extends BankingFragment implements ConfigOptionsAdapter.ConfigSelectionListener {

    public static final int UNSET_VALUE = 0;

    /**
     * View references are only assigned in onActivityCreated, so they are null before it runs and
     * every listener and update method relies on that order.
     */
    public TextView dateValue;
    public TextView dateLabel;
    public TextView frequencyValue;
    public TextView repeatOnValue, repeatAndValue;
    public TextView endsValue;
    public LinearLayout dateRow;
    public RelativeLayout endConfigRow;
    public RelativeLayout repeatAndRow;
    public RelativeLayout repeatOnRow;
    public ConstraintLayout frequencyRow;
    public Button doneButton;

    /**
     * Both are taken from configData at the end of onActivityCreated; endConfig is replaced
     * whenever the ends screen returns a result and is also written back into configData.
     */
    public SRTEndConfigurationData endConfig;
    public SRTRepeatsConfigurationData repeatsConfig;

    /**
     * Custom bottom sheet dialog which represents different configuration states of Scheduled Recurring Transfers
     */
    public ExpandedBottomSheetDialog bottomSheet;

    /**
     * Flag for differentiating if the day of month sheet is being shown for on or and selections
     */
    public boolean dayOfMonthPending = false;

    /**
     * Enum of bottomsheet types. Used to clearly keep track of sheet states for SRT configuration
     */
    public enum BottomSheetTypes {
        /**
         * Each value selects which option list showBottomSheet builds, and the same value is
         * passed to ConfigOptionsAdapter so a selection can be interpreted.
         */
        FREQUENCY, DAYOFWEEK, DAYOFMONTH
    }

    /**
     * Holds the current bottom sheet type
     */
    public BottomSheetTypes sheetType;


    /**
     * The single configuration object; it is read from the CONFIGKEY intent extra or saved state,
     * defaulted when absent, and returned under the same CONFIGKEY extra when done is pressed.
     */
    public SRTConfigurationData configData;

    /**
     * OnClickListener for the end configuration row in the configuration list. Opens the ends configuration screen
     */
    public final View.OnClickListener endConfigClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Passes the current end configuration and start date to the ends screen; request code
            // 1 is the one onActivityResult checks before accepting a new end configuration.
            Intent endConfigIntent = new Intent(requireContext(), SRTCreateSubscriptionEndsConfigurationActivity.class);
            endConfigIntent.putExtra("ENDCONFIGKEY", endConfig);
            endConfigIntent.putExtra("STARTDATE", configData.getStartDate());
            startActivityForResult(endConfigIntent, 1);
        }
    };

    /**
     * Finishes configuration: validates and orders the two monthly days, clears repeat values the
     * chosen frequency does not use, and returns configData to the parent activity.
     */
    public final View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            SRTRepeatsConfigurationData repeats = configData.getRepeatsConfig();
            RepeatFrequency repeatFrequency = configData.getRepeatFrequency();
            if (repeatFrequency == RepeatFrequency.MONTHLYTWICE) {
                // Both day strings are turned back into numbers so they can be compared; two
                // values that fall back to the same parse default also compare equal.
                int first = Utils.parseIntOrDefault(stringToDayOfMonth(repeats.getRepeatsOnValue()));
                int second = Utils.parseIntOrDefault(stringToDayOfMonth(repeats.getRepeatsAndValue()));
                // Equal days are rejected with an information dialog and the early return keeps
                // the screen open without setting a result.
                if (first == second) {
                    SimpleConfirmationDialog dialog = SimpleConfirmationDialog.newInstance(Utils.getStringResource(R.string.Dialog_Information_Title),
                            -1, Utils.getStringResource(R.string.srt_monthly_twice_equal_message), null);
                    dialog.show(getFragmentManager(), getClass().getName());
                    return;
                } else {
                    // Stores the pair in ascending order, for example picks of 20 and 5 are saved
                    // as on 5 and 20.
                    if (first > second) {
                        //if first is after second, swap values
                        int temp = first;
                        first = second;
                        second = temp;
                    }
                    repeats.setRepeatsOnValue(dayOfMonthToString(first));
                    repeats.setRepeatsAndValue(dayOfMonthToString(second));
                }

            } else {
                // Non twice-monthly frequencies never use the and value, so it is always cleared;
                // the on value is cleared only for frequencies isWeeklyType accepts, so weekly and
                // monthly choices keep their chosen day.
                if (isWeeklyType(repeatFrequency)) {
                    repeats.setRepeatsOnValue("");
                }
                repeats.setRepeatsAndValue("");
            }
            configData.setRepeatsConfig(repeats);
            intent.putExtra("CONFIGKEY", configData);
            Activity parent = getActivity();
            // RESULT_OK with the CONFIGKEY extra is how the parent receives the edited
            // configuration.
            parent.setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    };

    /**
     * OnClickListener for the frequency row in the configuration list. Sets bottom sheet type to frequency
     */
    public final View.OnClickListener frequencyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // sheetType must be set before showBottomSheet, which switches on it to pick the
            // option list.
            sheetType = BottomSheetTypes.FREQUENCY;
            showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
        }
    };

    /**
     * OnClickListener for repeatsOn row in config list. Sets bottomsheet based on repeat frequency, day of week or day of month
     */
    public final View.OnClickListener repeatOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RepeatFrequency repeatFrequency = configData.getRepeatFrequency();
            // Day of month is the default sheet, so only the five ordinals listed switch to the
            // weekday list.
            BottomSheetTypes type = BottomSheetTypes.DAYOFMONTH;
            // Frequencies at ordinals 1 to 5 pick a day of the week, all others a day of the month
            switch (repeatFrequency.ordinal()) {
                case 1:
                    // fall through
                case 2:
                    // fall through
                case 3:
                    // fall through
                case 4:
                    // fall through
                case 5:
                    type = BottomSheetTypes.DAYOFWEEK;
                    break;
                default:
                    break;
            }
            sheetType = type;
            // A second-day sheet closed without a pick leaves the flag set; the pick from this row
            // is the first day.
            dayOfMonthPending = false;
            showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
        }
    };

    /**
     * OnClickListener for repeatsAnd row in config list. Shows the day of month bottomsheet for the second selection
     */
    public final View.OnClickListener repeatAndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Marks the next day of month pick as the "and" value; the "on" row clears this flag
            // again.
            dayOfMonthPending = true;
            sheetType = BottomSheetTypes.DAYOFMONTH;
            showBottomSheet(SRTCreateSubscriptionConfigurationFragment.this);
        }
    };

    /**
     * OnClickListener for the date row in the configuration list. Shows the date picker dialog
     */
    public final View.OnClickListener dateRowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dialog id 100 is the start date picker built in createDialog and limited in
            // onDialogPrepared.
            showDialogSafe(100);
        }
    };

    /**
     * Receives the picked date, rejects it with an information dialog when it falls outside the
     * picker limits, otherwise shows it and stores it as the start date.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {

            // The calendar is built at midnight of the chosen day, so its millisecond value can be
            // compared directly with the picker limits.
            Calendar cal = new GregorianCalendar(year, month, day);
            Date date = cal.getTime();
            long calTime = cal.getTimeInMillis();

            if (calTime < datePicker.getMinDate()) {
                // The dialog carries a DialogConfirmationEvent, the event type onConfirmationEvent
                // subscribes to, which reopens the picker so the user can choose again.
                SimpleConfirmationDialog dialog = SimpleConfirmationDialog.newInstance(Utils.getStringResource(R.string.Dialog_Information_Title),
                        -1, Utils.getStringResource(R.string.invalid_date_message), new DialogConfirmationEvent());
                dialog.show(getFragmentManager(), getClass().getName());
            } else if (cal.getTimeInMillis() > datePicker.getMaxDate()) {
                SimpleConfirmationDialog dialog = SimpleConfirmationDialog.newInstance(Utils.getStringResource(R.string.Dialog_Information_Title),
                        -1, Utils.getStringResource(R.string.invalid_date_message), new DialogConfirmationEvent());
                dialog.show(getFragmentManager(), getClass().getName());
            } else {
                // The "MMM dd, yyyy" pattern must match the one onDialogPrepared parses and the
                // one used for the default start date, or the stored start date could not be read
                // back.
                String formattedDate = DateFormatter.formatDate("MMM dd, yyyy", date);
                dateValue.setText(formattedDate);
                configData.setStartDate(formattedDate);

            }
        }

    };

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the key that onActivityCreated reads when the fragment is recreated, so
        // edits survive configuration changes.
        bundle.putParcelable("SAVE_CONFIG_DATA_KEY", configData);
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        // Records which dialog is being created before building it, for use by the base fragment.
        pendingDialogId = dialogId;
        Dialog dialog;
        switch (dialogId) {
            case 100:
                // The picker initially opens on today; onDialogPrepared then moves it to the
                // stored start date and sets its limits.
                Date today = new Date();
                GregorianCalendar calInit = new GregorianCalendar();
                calInit.setTime(today);

                int currentYear = calInit.get(Calendar.YEAR);
                int currentMonth = calInit.get(Calendar.MONTH);
                int currentDate = calInit.get(Calendar.DATE);

                DatePickerDialog dp = new DatePickerDialog(getActivity(),
                        dateSetListener, currentYear, currentMonth, currentDate);
                dialog = dp;
                break;
            default:
                // Any id other than 100 is left to the base fragment.
                dialog = super.createDialog(dialogId);
        }
        return dialog;
    }



    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent ke) {
        // Back closes the screen with RESULT_CANCELED and an intent without extras, so the parent
        // gets no configuration, and returning true consumes the key.
        if (ke.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Activity parent = this.getActivity();
            parent.setResult(Activity.RESULT_CANCELED, intent);
            finishActivity();
            return true;
        }
        return super.onKeyAction(keyCode, ke);
    }

    /**
     * Updates date picker dialog with configured min and max date
     */
    @Override
    public final void onDialogPrepared(int dialogId, Dialog dialog) {
        switch (dialogId) {
            case 100:
                //Apply min and max rules to our date picker dialog
                DatePickerDialog dpDialog = (DatePickerDialog) dialog;
                // Parses the stored start date so the picker can be positioned on it after the
                // limits are applied.
                Calendar cal = Calendar.getInstance();
                Date start = DateFormatter.parseDate(configData.getStartDate(), "MMM dd, yyyy");
                cal.setTimeInMillis(start.getTime());
                int year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH), date = cal.get(Calendar.DAY_OF_MONTH);
                // Resetting the minimum to 0 first removes any limit left from an earlier showing
                // before today is applied.
                dpDialog.getDatePicker().setMinDate(0); // clear any previous dates
                dpDialog.getDatePicker().setMinDate(DateFormatter.getToday().getTime());
                // When the transfer ends on a date, the last allowed start date is that configured
                // end date; otherwise the maximum comes from DateFormatter.getFutureDate(1).
                if (endConfig.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString())) {
                    dpDialog.getDatePicker().setMaxDate(DateFormatter.getFutureDate(1).getTime());
                    dpDialog.getDatePicker().setMaxDate(DateFormatter.parseDate(endConfig.getEndsConfigValue(), "MMM dd, yyyy").getTime()); // set max to the configured end date
                } else {
                    dpDialog.getDatePicker().setMaxDate(DateFormatter.getFutureDate(1).getTime());
                    dpDialog.getDatePicker().setMaxDate(dpDialog.getDatePicker().getMaxDate());
                }
                // Moves the picker from the today value set in createDialog to the currently
                // stored start date.
                dpDialog.getDatePicker().updateDate(year, month, date); //set the date here
                break;
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        endsValue = (TextView) findViewByIdSafe(R.id.ends_value);

        repeatOnValue = (TextView) findViewByIdSafe(R.id.repeat_on_value);

        repeatAndValue = (TextView) findViewByIdSafe(R.id.repeat_and_value);

        doneButton = (Button) findViewByIdSafe(R.id.srt_config_done_button);

        dateLabel = (TextView) findViewByIdSafe(R.id.srt_config_date_label);

        dateValue = (TextView) findViewByIdSafe(R.id.srt_config_date_value);

        frequencyValue = (TextView) findViewByIdSafe(R.id.repeat_frequency_value);

        dateRow = (LinearLayout) findViewByIdSafe(R.id.srt_config_date_row);

        repeatOnRow = (RelativeLayout) findViewByIdSafe(R.id.repeat_on_row);

        repeatAndRow = (RelativeLayout) findViewByIdSafe(R.id.repeat_and_row);

        frequencyRow = (ConstraintLayout) findViewByIdSafe(R.id.repeat_frequency_row);

        endConfigRow = (RelativeLayout) findViewByIdSafe(R.id.end_configuration_row);

        dateRow.setOnClickListener(dateRowClickListener);

        doneButton.setOnClickListener(doneClickListener);

        endConfigRow.setOnClickListener(endConfigClickListener);

        repeatOnRow.setOnClickListener(repeatOnClickListener);

        repeatAndRow.setOnClickListener(repeatAndClickListener);

        frequencyRow.setOnClickListener(frequencyClickListener);

        // On first creation the configuration comes from the launching intent; after recreation it
        // comes from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getActivityIntent();
            if (intent.hasExtra("CONFIGKEY")) {
                configData = intent.getParcelableExtra("CONFIGKEY");
            }
        } else {
            configData = savedInstanceState.getParcelable("SAVE_CONFIG_DATA_KEY");
        }

        //if config data is null, initialize with default values
        if (configData == null) {
            //build our config data container. We don't want any nulls so initialize default values here
            configData = new SRTConfigurationData();
            SRTRepeatsConfigurationData repeats = new SRTRepeatsConfigurationData();
            // This local shadows the endConfig field; the field is only assigned from configData
            // further down, after both load paths.
            SRTEndConfigurationData endConfig = new SRTEndConfigurationData();
            configData.setRepeatFrequency(RepeatFrequency.ONETIME);
            configData.setStartDate(DateFormatter.formatDate("MMM dd, yyyy", DateFormatter.getToday()));
            endConfig.setEndsConfigKey(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
            endConfig.setEndsConfigValue(Utils.getStringResource(R.string.srt_when_cancel_label));
            configData.setRepeatsConfig(repeats);
            configData.setEndConfig(endConfig);
        }
        RepeatFrequency repeat = configData.getRepeatFrequency();
        frequencyValue.setText(TransferUtils.getRepeatFrequencyLabel(repeat));
        repeatsConfig = configData.getRepeatsConfig();
        endConfig = configData.getEndConfig();

        // After restoring state or defaulting values, update views to show correct fields
        updateRepeatRows(repeat);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result from the ends screen (request 1) replaces the end configuration;
        // a cancelled result keeps the previous one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            endConfig = data.getParcelableExtra("ENDCONFIGKEY");
            updateEndsText(endConfig);
            configData.setEndConfig(endConfig);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                                   ViewGroup viewGroup, Bundle savedInstanceState) {
        LayoutInflater localInflater = wrapInflater(layoutInflater);
        // Inflated through the wrapped inflater and not attached here, since the fragment
        // framework attaches the returned view itself.
        View view = localInflater.inflate(R.layout.srt_configuration_fragment_layout, viewGroup, false);
        return view;
    }

    @Override
    public final void onPause() {
        // Registration lasts only while resumed, so onConfirmationEvent can reopen the date picker
        // only when the screen is in front.
        Utils.getFeatureStore().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        Utils.getFeatureStore().register(this);
        super.onResume();
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        showDialogSafe(100);
    }

    /**
     * Creates and displays Scheduled Recurring Transfers configuration bottom sheet. Uses enum particular to SRT configuration
     */
    public static void showBottomSheet(final SRTCreateSubscriptionConfigurationFragment fragment) {
        List<?> options = null;
        String title = "";
        switch (fragment.sheetType) {
            case FREQUENCY:
                TransferConfiguration config = ServiceLocator.getConfiguration(TransferConfiguration.class);
                List<String> frequencies = config.getScheduledRecurringTransfersConfiguration().getFrequencies();
                List<RepeatFrequency> freqOptions = new ArrayList<RepeatFrequency>();
                // When the transfer configuration lists frequency keys, the sheet shows ONETIME
                // first followed by each listed key mapped through frequencyFromKey; with a null
                // or empty list every RepeatFrequency value is offered.
                if (frequencies != null && !frequencies.isEmpty()) {
                    //add one time as first element and then use frequencyFromKey for rest
                    freqOptions.add(RepeatFrequency.ONETIME);
                    for (String freqkey : frequencies) {
                        freqOptions.add(RepeatFrequency.frequencyFromKey(freqkey));
                    }
                    options = freqOptions;
                } else {
                    options = Arrays.asList(RepeatFrequency.values());
                }
                title = Utils.getStringResource(R.string.srt_repeats_label);
                break;
            case DAYOFMONTH:
                List<String> days = new ArrayList<String>();
                // Offers days 1 to 31 as display strings, the same form stringToDayOfMonth parses
                // when done is pressed.
                for (int i = 1; i <= 31; i++) {
                    days.add(dayOfMonthToString(i));
                }
                options = days;
                title = Utils.getStringResource(R.string.srt_on_label);
                break;
            case DAYOFWEEK:
                options = Arrays.asList(DayOfWeek.values());
                title = Utils.getStringResource(R.string.srt_on_label);
        }
        FragmentActivity activity = fragment.getActivity();
        fragment.bottomSheet = new ExpandedBottomSheetDialog(activity);

        View sheetView = fragment.getLayoutInflater().inflate(R.layout.srt_config_bottomsheet, null);
        SubscriptionDismissListener listener = new SubscriptionDismissListener(fragment);
        TextView sheetHeader = (TextView) sheetView.findViewById(R.id.srt_config_sheet_header);
        sheetHeader.setBackgroundColor(ThemeColors.getHeaderColor());
        sheetHeader.setText(title);

        RecyclerView rv = (RecyclerView) sheetView.findViewById(R.id.srt_config_sheet_list);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        rv.addItemDecoration(new DividerItemDecoration(fragment.getActivity(), R.drawable.recyclerview_divider));
        // The adapter receives the fragment as its selection listener together with the sheet
        // type, so a tap can be applied to the right setting.
        rv.setAdapter(new ConfigOptionsAdapter(options, fragment, fragment.sheetType));

        fragment.bottomSheet.setContentView(sheetView);
        fragment.bottomSheet.show();
        // The dismiss listener is attached after show(); it drops the fragment's sheet reference.
        fragment.bottomSheet.setOnDismissListener(listener);
    }

    /**
     * Updates the ends row text from the given end configuration
     *
     * @param config
     */
    public final void updateEndsText(SRTEndConfigurationData config) {
        // Transaction-count endings store the count as text and are shown through a plural string,
        // for example a value of "5" gives the plural text for 5 transfers; all other end types
        // show the stored value as it is.
        if (config.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
            int transferCount = Utils.parseIntOrDefault(config.getEndsConfigValue());
            endsValue.setText(Utils.getQuantityString2(R.plurals.srt_after_num_of_transfers_text, transferCount, transferCount));
        } else {
            endsValue.setText(config.getEndsConfigValue());
        }
    }

    /**
     * Updates the visibility and text of the configuration rows for the given repeat frequency
     *
     * @param repeatItem
     */
    public final void updateRepeatRows(RepeatFrequency repeatItem) {
        // Each call first restores the start label and the visible ends row, so only the one-time
        // case needs to hide or relabel them.
        dateLabel.setText(Utils.getStringResource(R.string.srt_starts_label));
        dateValue.setText(configData.getStartDate());
        endConfigRow.setVisibility(View.VISIBLE);
        switch (repeatItem) {
            case ONETIME:
                repeatOnRow.setVisibility(View.GONE);
                repeatAndRow.setVisibility(View.GONE);
                endConfigRow.setVisibility(View.GONE);
                dateLabel.setText(Utils.getStringResource(R.string.srt_date_label));
                // Switching to a one-time transfer also resets the end condition to no end date,
                // so an earlier end date or count is dropped.
                endConfig.setEndsConfigKey(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString());
                endConfig.setEndsConfigValue(Utils.getStringResource(R.string.srt_when_cancel_label));
                break;
            case DAILY:
                repeatOnRow.setVisibility(View.GONE);
                repeatAndRow.setVisibility(View.GONE);
                break;
            case WEEKLY:
                // fall through
            case BIWEEKLY:
                // fall through
            case FOURWEEKS:
                // fall through
            case EIGHTWEEKS:
                // The weekly family shows only the on row, whose value is a weekday chosen from
                // the DAYOFWEEK sheet.
                repeatOnRow.setVisibility(View.VISIBLE);
                repeatAndRow.setVisibility(View.GONE);
                repeatOnValue.setText(repeatsConfig.getRepeatsOnValue());
                break;
            case MONTHLY:
                repeatOnRow.setVisibility(View.VISIBLE);
                repeatAndRow.setVisibility(View.GONE);
                repeatOnValue.setText(repeatsConfig.getRepeatsOnValue());
                break;
            // Twice monthly is the only frequency that shows both day rows.
            case MONTHLYTWICE:
                repeatOnRow.setVisibility(View.VISIBLE);
                repeatAndRow.setVisibility(View.VISIBLE);
                repeatOnValue.setText(repeatsConfig.getRepeatsOnValue());
                repeatAndValue.setText(repeatsConfig.getRepeatsAndValue());
                break;
            // Any frequency not listed above, such as QUARTERLY, hides both day rows.
            default:
                repeatOnRow.setVisibility(View.GONE);
                repeatAndRow.setVisibility(View.GONE);
        }
        // Refreshes the ends text last so it reflects the reset made for one-time transfers.
        updateEndsText(endConfig);
    }

    /**
     * Checks whether the frequency is one time, daily, quarterly, semiannually or annually, in which case the
     * repeats-on value is cleared on completion
     *
     * @param repeatFrequency
     * @return true if frequency type is one of those, else false
     */
    private boolean isWeeklyType(RepeatFrequency repeatFrequency) {
        boolean isWeeklyType = false;
        // There is no default case, so every frequency other than the five listed returns false.
        switch (repeatFrequency) {
            case ONETIME:
                // fall through
            case DAILY:
                // fall through
            case QUARTERLY:
                // fall through
            case SEMIANNUALLY:
                // fall through
            case ANNUALLY:
                isWeeklyType = true;
        }
        return isWeeklyType;
    }
}

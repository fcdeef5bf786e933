/*
 * Extends BaseMessage with dialog title, text and button strings, an optional list of alert
 * actions, and a date-based section. The type-and-date constructor turns a timestamp into a
 * localized day label, or the today text when it falls on the current day, and uses that label as
 * the section. Parcelling writes the base fields first and then the three dialog strings, which
 * the Parcel constructor reads back in that order. The raw date and alert actions are not
 * parcelled.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.content.Context;
import android.os.Parcel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationMessage extends BaseMessage {


    private static final String TAG = "Notifications";

    private String mNotificationDialogTitle;

    private String mNotificationDialogText;

    private String mNotificationDialogActionButtonText;

    // A list of notification message actions
    private ArrayList<String> notificationAlertActions;

    /**
     * Raw timestamp handed to the constructor and used only to compute the section label.
     */
    private String notificationDate;


    /**
     * Base fields are read first, then the three dialog strings in their write order; the date and
     * alert actions stay null on the copy.
     */
    public NotificationMessage(Parcel source) {
        super(source);
        mNotificationDialogTitle = source.readString();
        mNotificationDialogText = source.readString();
        mNotificationDialogActionButtonText = source.readString();
    }

    /**
     * The section is computed once here from notDate, and an unparseable date leaves it as "".
     */
    public NotificationMessage(AppConstants.MessageTypeEnum messageType, String notDate) {
        super(messageType);
        notificationDate = notDate;
        setSection(getNotificationDate());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first because the Parcel constructor calls super(source)
        // before it reads the dialog strings.
        super.writeToParcel(dest, flags);
        dest.writeString(mNotificationDialogTitle);
        dest.writeString(mNotificationDialogText);
        dest.writeString(mNotificationDialogActionButtonText);
    }

    //get the notification date
    private String getNotificationDate() {
        Context context = Utils.appContext;
        //format the date
        String dateFormat = DateFormatter.localizePattern("EEE, MMM d");

        //create and return the date string
        return makeDateString(dateFormat,notificationDate);
    }

    /*
    turn a date string in one format into the format requested
     */
    private static String makeDateString(String desiredFormat, String inputDate) {
        // Starting empty means a parse failure yields "" rather than null.
        String dateText = "";

        //set up the date formatters
        try {
            // Input is expected like "2020-01-05T10:30:00-05:00"; the offset is parsed as an
            // ISO 8601 time zone.
            DateFormat inputFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Utils.getLocale());
            SimpleDateFormat outputFormat = new SimpleDateFormat(desiredFormat, Utils.getLocale());


            // The pattern requires a literal T and an ISO 8601 offset; input without the offset
            // fails and throws ParseException.
            Date date = inputFormat.parse(inputDate);
            if (date != null) {
                dateText = outputFormat.format(date);
                // Today is detected by comparing formatted strings, so the match is only as fine
                // as desiredFormat; with a pattern that has no year, a date in another year with
                // the same weekday, month and day also counts as today.
                String formattedCurrentDate = outputFormat.format(new Date().getTime());
                if (dateText.equals(formattedCurrentDate)) {
                    dateText = Utils.appContext.getResources().getString(R.string.today_text);
                }
            }
        } catch (ParseException e) {
            e.toString();
            // The failure is logged, and the empty string is returned.
            Utils.logIfEnabled();
        }

        return dateText;
    }

    public void setNotificationDialogTitle(String title) {
        mNotificationDialogTitle = title;
    }

    public void setNotificationDialogText(String text) {
        mNotificationDialogText = text;
    }

    public void setNotificationDialogActionButtonText(String buttonText) {
        mNotificationDialogActionButtonText = buttonText;
    }

    public String getNotificationDialogTitle() {
        return mNotificationDialogTitle;
    }

    public String getNotificationDialogText() {
        return mNotificationDialogText;
    }

    public String getNotificationDialogActionButtonText() {
        return mNotificationDialogActionButtonText;
    }

    /**
     * Returns the stored list itself, which is null until set; changes made through the result
     * affect this message.
     */
    public ArrayList<String> getNotificationAlertActions() {
        return notificationAlertActions;
    }

    public void setNotificationAlertActions(ArrayList<String> notificationAlertActions) {
        this.notificationAlertActions = notificationAlertActions;
    }
}

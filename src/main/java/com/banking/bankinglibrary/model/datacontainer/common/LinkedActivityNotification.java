package com.banking.bankinglibrary.model.datacontainer.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * Message centre entry that opens a screen of the app when tapped, created at the given date.
 */
public class LinkedActivityNotification extends BaseMessage {
    private final Class<? extends Activity> mActivityClass;
    private final String mCreatedDate;

    public LinkedActivityNotification(Class<? extends Activity> activityClass, String createdDate) {
        super(AppConstants.MessageTypeEnum.LINKED_ACTIVITY_NOTIFICATION);
        mActivityClass = activityClass;
        mCreatedDate = createdDate;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    /** The intent opening the linked screen; null without a context or screen. */
    public Intent getIntent(Context context) {
        if (context == null || mActivityClass == null) {
            return null;
        }
        return new Intent(context, mActivityClass);
    }
}

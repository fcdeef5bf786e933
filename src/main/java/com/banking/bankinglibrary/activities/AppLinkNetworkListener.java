/*
 * Network listener for the app link activity. On any message it ignores the contents and navigates
 * home through the router, using the activity's link handler and a null third argument.
 */
package com.banking.bankinglibrary.activities;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import app.banking.NavigationRouter;

public final class AppLinkNetworkListener implements NetworkEventListener
{
    public final AppLinkActivity activity;

    public AppLinkNetworkListener(AppLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMessage(final Message msg)
    {
        NavigationRouter.Companion.navigateHome(activity.linkHandler, activity, null);
    }
}

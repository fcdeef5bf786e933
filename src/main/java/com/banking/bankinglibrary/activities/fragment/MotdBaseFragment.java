/*
 * Base for fragments that show a message-of-the-day dialog and refresh their content when
 * configuration may have changed. Each resume refreshes the content. When no config timestamp is
 * stored, or the cached config is stale, the fragment registers itself with SessionManager and
 * posts a delayed message, and onSessionMessage refreshes again. Whether the dialog was open
 * survives recreation through the saved bundle, and onClick clears that flag.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import callbacks.MessageCallback;
import app.session.SessionManager;
import app.banking.ConfigCache;
import app.banking.LoginMessageDialog;
import app.banking.PrefsStore;

import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

public abstract class MotdBaseFragment extends BankingFragment implements MessageCallback, DialogInterface.OnClickListener {
    /**
     * Restored in onActivityCreated and read in onResume to show the login message dialog again
     * after recreation.
     */
    public boolean motdDialogOpen = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            motdDialogOpen = savedInstanceState.getBoolean("MOTD_DIALOG_IS_OPEN", false);
        }
    }

    /**
     * Subclasses must refresh the content of any views that apply to full configs
     */
    public abstract void refreshContent();

    /**
     * Recognizes that the MOTD is closed
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        motdDialogOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshContent();

        // No config timestamp stored yet, or the stored config is stale
        if (PrefsStore.getLong("lastTimeStamp") == 0L || ConfigCache.isConfigStale()) {
            Utils.logIfEnabled();
            SessionManager.getInstance().addListener(AppConstants.appLaunchTime, this);
            // Message 0 goes to the inherited handler 500 ms later, after the listener is
            // registered.
            handler.sendEmptyMessageDelayed(0, 500L);
        }

        // This fragment is passed as the dialog's listener, and its onClick resets the flag when
        // the dialog is closed.
        if (motdDialogOpen) {
            LoginMessageDialog.showLoginMessage(getActivity(), this);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("MOTD_DIALOG_IS_OPEN", motdDialogOpen);
    }

    /**
     * Refreshes the content when the registered message arrives.
     */
    @Override
    public final void onSessionMessage(Message msg) {
        Utils.logIfEnabled();
        refreshContent();
    }
}

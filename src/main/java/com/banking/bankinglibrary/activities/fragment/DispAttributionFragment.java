/*
 * Shows attribution text and, on first creation, checks OpenGL ES 2 and Google Play services,
 * sending a result code to the host when a check fails. createDialog handles the same codes,
 * building a plain message dialog or the Play services error dialog. The OK button, the back key
 * and cancelling the Play services dialog all lead to continueAfterCheck, which navigates by
 * session state and finishes the activity. Dismissing the Play services dialog only sets
 * dismissed, and onResume continues afterwards.
 */
package com.banking.bankinglibrary.activities.fragment;

import dagger.hilt.android.AndroidEntryPoint;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.banking.NavigationRouter;
import maps.MapSupport;
import javax.inject.Inject;
import navigation.ActivityNavigator;
import app.session.SessionManager;

/**
 * Fragment that shows the attribution text and checks Google Play services availability.
 */
@AndroidEntryPoint(BankingFragment.class)
public class DispAttributionFragment extends Hilt_DispAttributionFragment {
    /**
     * Injected navigator passed to NavigationRouter when a live session returns home.
     */
    @Inject
    public ActivityNavigator attributionHandler;
    /**
     * Set when the Play services dialog is dismissed; onResume reads and resets it.
     */
    public boolean dismissed = false;

    /**
     * Non-cancelable dialog with one neutral button, whose NeutralClickListener continues through
     * continueAfterCheck.
     */
    public final AlertDialog buildMessageDialog(int titleId, int messageId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.okStatus, new NeutralClickListener());
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        return builder.create();
    }

    /**
     * With intent extras present, an active session navigates home and an inactive one starts the
     * back-stack pop intent; without extras nothing is started. The activity is finished in every
     * case.
     */
    public final void continueAfterCheck() {
        final Bundle bundle = getActivity().getIntent().getExtras();
        if (BankingFragment.isSessionActive() && bundle != null) {
            NavigationRouter.Companion.navigateHome(attributionHandler, getActivity(), null);
        } else if (!BankingFragment.isSessionActive() && bundle != null) {
            startActivity(BackStackActivity.popBackIntent(this.hostContext));
        }
        finishActivity();
    }

    /**
     * Ids 10 and 30 share one message dialog and 70 has another. Ids 20, 40, 50 and 60 check Play
     * services again and ask GoogleApiAvailability for its error dialog for that result. Any other
     * id goes to the base class.
     */
    @Override
    public final Dialog createDialog(final int resultCodeDialogId) {
        switch (resultCodeDialogId) {
            case 10:
            case 30:
                return buildMessageDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
            case 20:
            case 40:
            case 50:
            case 60:
                // If the check throws, result stays SERVICE_MISSING, so a dialog is still produced
                // for missing services.
                int result = ConnectionResult.SERVICE_MISSING;
                try {
                    result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.hostContext);
                } catch (Exception e) {
                    // A failed check is treated as missing services
                }
                Dialog dialog = GoogleApiAvailability.getInstance()
                        .getErrorDialog(getActivity(), result, 10);
                // getErrorDialog gives null for results the user cannot resolve, such as SUCCESS,
                // in which case the plain message dialog is used instead.
                if (dialog != null) {
                    // Dismissing only sets the flag, so continuing waits for the next onResume,
                    // after any screen the dialog opened.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismissed = true;
                        }
                    });
                    // Cancelling (back or outside touch) continues at once.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            continueAfterCheck();
                        }

                    });
                } else {
                    dialog = buildMessageDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
                }
                return dialog;
            case 70:
                return buildMessageDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_google_service_invalid);
        }
        return super.createDialog(resultCodeDialogId);
    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // The key code is read from the event rather than the keyCode argument; back continues the
        // flow and is consumed.
        final int action = event.getKeyCode();
        switch (action) {
            case KeyEvent.KEYCODE_BACK:
                continueAfterCheck();
                return true;
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.loggedIn) {
            notifyHostAction(8);
        } else {
            notifyHostAction(0);
        }

        final TextView textView = (TextView) findViewByIdSafe(R.id.attribution_text);
        // When MapSupport reports deprecated, the text shows "deprecated" and none of the checks
        // run.
        boolean deprecated = MapSupport.isDeprecated(this.hostContext);
        if (deprecated) {
            textView.setText("deprecated");
        } else {
            if (savedInstanceState == null) { // Only check once, if the activity is
                // new.
                int result = ConnectionResult.SERVICE_MISSING;
                try {
                    result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.hostContext);
                } catch (Exception e) {
                    // A failed check is treated as missing services
                }
                boolean playServicAvail;
                // Availability is queried a second time for the SUCCESS test; a thrown exception
                // counts as unavailable.
                try {
                    playServicAvail = GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(this.hostContext) == ConnectionResult.SUCCESS;
                } catch (Exception e) {
                    playServicAvail = false;
                }
                boolean openGLAvail = false;
                try {
                    // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 is
                    // OpenGL ES 2.0.
                    openGLAvail = ((ActivityManager) this.hostContext
                            .getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
                } catch (Exception e) {
                    // OpenGL ES 2 is treated as unavailable when the check fails
                }

                // The checks run in this order and only the first failing one sends a code; e.g.
                // without OpenGL ES 2 the code is 10 even when Play services are also missing, and
                // SERVICE_MISSING alone sends 40. When every check passes, nothing is sent.
                if (!openGLAvail) {
                    sendResultToHost(10);
                } else if (result == ConnectionResult.SERVICE_MISSING) {
                    sendResultToHost(40);
                } else if (result == ConnectionResult.SERVICE_DISABLED) {
                    sendResultToHost(60);
                } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    sendResultToHost(50);
                } else if (result == ConnectionResult.SERVICE_INVALID) {
                    sendResultToHost(70);
                } else if (!playServicAvail) {
                    sendResultToHost(20);
                } else if (deprecated) {
                    sendResultToHost(30);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        setRootView(wrapInflater(inflater).inflate(R.layout.disp_attribution_common, null));
        return getRootView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Continues only after the Play services dialog was dismissed, then clears the flag so a
        // later resume does not continue again.
        if (this.dismissed) {
            continueAfterCheck();
            this.dismissed = false;
        }
    }

    /**
     * Continues the flow from any dialog built by buildMessageDialog.
     */
    public final class NeutralClickListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // This listener doesn't care on what button was pressed. Right now
            // it only has one button.
            continueAfterCheck();
        }
    }
}

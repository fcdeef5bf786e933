/*
 * Hosts the QR reader fragment for a mobile cash withdrawal and turns bus events into a result for
 * the caller before finishing. A decoded code returns RESULT_OK with interactionId and atmId,
 * unless its interaction id matches the one stored from the last accepted scan. That case, reader
 * errors and timeouts all return result code 11, each with a different extra key, and a scanner
 * close returns RESULT_CANCELED. The back key instead opens MCWQRSetupActivity. The bus
 * subscription lasts from onResume to onPause, and dialogOpen survives configuration changes
 * through the saved state.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import events.CredentialsEvent;
import events.QRCodeErrorEvent;
import events.QRCodeScannerCloseEvent;
import events.QRCodeScannerTimeoutEvent;
import app.banking.PrefsStore;
import tracking.AnalyticsTracker;

public class MCWQRCodeCaptureActivity
	extends IFSActivityController {

	// Used to keep track of dialog presentation being interrupted by a config change
	public boolean dialogOpen;
	/**
	 * True while this activity is registered on the event bus.
	 */
	public boolean busRegistered;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarWrapper.setTitleRes(R.string.mcw_qrcode_capture_screen_title);
		actionBarWrapper.setHomeUpEnabled(false);
		handleRequest(0);

		// Both flags start false; dialogOpen is then restored from a saved state when one exists.
		dialogOpen = false;
		busRegistered = false;
		if (null != savedInstanceState) {
			dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
		}

		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupContentLayout(R.layout.mcw_qrcode_capture_activity, false, new int[] {R.id.fragment_qrcode_reader});
		AnalyticsTracker.attachActivity(this);
	}

	@Subscribe
	public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
		dialogOpen = false;
		finish();
	}

	@Subscribe
	public void onHandleDecodeEvent(CredentialsEvent credentials) {
		Context context = Utils.appContext;
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);

		// Reject the interaction id that was used in the last MCW session
		String lastUsedInteractionId = PrefsStore.getString("LastUsedInteractionId");
		// A null stored id lets the first scan through. Example: stored "A1" and scanned "A1"
		// gives the double-scan result; scanned "B2" is stored and returned.
		if (lastUsedInteractionId != null && lastUsedInteractionId.equals(credentials.username)) {
			// Same number as used recently.
			Intent result = new Intent();
			result.putExtra("DOUBLE_SCAN_ERROR_EVENT", Boolean.TRUE);
			setResult(11, result);
			finish();
		} else {
			// Store the interaction id in preferences to detect a repeated scan in next MCW sessions.
			PrefsStore.putString("LastUsedInteractionId", credentials.username);
			Intent result = new Intent();
			// The credential username is returned as interactionId and the password as atmId.
			result.putExtra("interactionId", credentials.username);
			result.putExtra("atmId", credentials.password);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the setup screen and finishes without setting a result, consuming the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent ui = new Intent(this, MCWQRSetupActivity.class);
			startActivity(ui);
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onPause() {
		if (busRegistered) {
			busRegistered = false;
			Utils.getFeatureStore().unregister(this);
		}
		AnalyticsTracker.detachActivity();
		super.onPause();
	}

	@Subscribe
	public void onQRCodeReaderErrorEvent(QRCodeErrorEvent event) {
		Intent result = new Intent();
		// The error type is passed as its enum name.
		result.putExtra("LOCAL_READER_ERROR_EVENT", event.errorType.name());
		setResult(11, result);
		finish();
	}

	@Subscribe
	public void onQRCodeScannerCloseEvent(QRCodeScannerCloseEvent event) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Subscribe
	public void onQRCodeScannerTimeoutEvent(QRCodeScannerTimeoutEvent event) {
		// No response from customer on QR read request
		Intent result = new Intent();
		result.putExtra("LOCAL_TIMEOUT_EVENT", true);
		setResult(11, result);
		finish();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!busRegistered) {
			Utils.getFeatureStore().register(this);
			busRegistered = true;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putBoolean("LOCAL_DIALOG_OPEN", dialogOpen);
	}
}

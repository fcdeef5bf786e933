/*
 * Hosts the push notification settings screen, whose settings fragment and condition editor
 * fragment are captured in onAttachFragment and linked to each other in onCreate. Google Play
 * services availability is checked at creation, and when it fails the screen closes with the error
 * code and edit mode is turned off. Closing and alert requests are posted to
 * ActivityMessageHandler, which exists only between onCreate or onResume and onPause, so an alert
 * requested while paused is dropped. editMode, dialogOpen and the listener's state are carried
 * across recreation through the saved instance state.
 */
package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.accounts.details.ScrollToTopRunnable;
import app.banking.DialogUtils;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import notification.NotificationView;

import java.lang.ref.WeakReference;

public class PushNotificationActivity extends IFSActivityController
											 implements NotificationView {

	public static final int defaultValue = 0;

	/**
	 * Holds the activity weakly, so a queued message does not keep a destroyed activity alive;
	 * when the activity is gone the message is ignored. Message what 1 reports a Play services
	 * error code in arg1, and what 2 asks for the service-unavailable alert.
	 */
	public static final class ActivityMessageHandler extends Handler{

		public final WeakReference<PushNotificationActivity> activityRef;

		public ActivityMessageHandler(PushNotificationActivity activity){
			this.activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {

			final PushNotificationActivity activity = this.activityRef.get();
			if (activity != null){
				// A Play services failure closes the screen with result code 1001 and passes the
				// error code back under GOOGLE_PLAY_ERROR_CODE_KEY.
				if (1 == msg.what){
					final int errorCode = msg.arg1;
					int errorResult = defaultValue;
					Intent returnIntent = new Intent();
					returnIntent.putExtra("GOOGLE_PLAY_ERROR_CODE_KEY", errorCode);
					activity.setResult(1001, returnIntent);
					activity.finish();
				} else if (2 == msg.what && !activity.dialogOpen){
					DialogUtils.showAlertDialog(activity, R.string.error_dialog_title,
							R.string.notification_service_unavailable, new ResultOkClickListener(activity));
					activity.dialogOpen = true;
				}
			}

		}

	}

	/**
	 * Runs on the alert's OK button: it clears dialogOpen, returns RESULT_OK and finishes; it
	 * holds the activity weakly, like the handler.
	 */
	public static final class ResultOkClickListener implements DialogInterface.OnClickListener {

		public final WeakReference<PushNotificationActivity> activityRef;

		public ResultOkClickListener(PushNotificationActivity activity){
			this.activityRef = new WeakReference<PushNotificationActivity>(activity);
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			final PushNotificationActivity activity = this.activityRef.get();
			if (activity != null){
				activity.dialogOpen = false;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
		
	}

	public PushNotificationSettingsFragment settingsFragment;
	public PushNotificationConditionEditorFragment conditionEditorFragment;
	/**
	 * Passed to the settings fragment as its subscriptionController, its state is saved under
	 * CURRENT_STATE_KEY, and it is removed from both coordinators in onDestroy.
	 */
	public ScrollToTopRunnable notificationListener;
    public ActivityMessageHandler handler;


    /**
     * Starts true, may be overwritten from saved state, and is forced false when Play services are
     * unavailable; it is then copied into the editor's active flag and the settings fragment's
     * viewCreated.
     */
    public boolean editMode;
    /**
     * Restored on recreation, so a saved true value keeps the what 2 guard closed and blocks a
     * second alert until OK is pressed.
     */
    public boolean dialogOpen;
    
    @Override
	public final void showAlertDialog(String typeOfAlert, String subscriptionServiceCode) {
    	
    	// The dialog is shown through the handler rather than directly. handler is null between
    	// onPause and onResume, so a call made in that window is dropped.
    	if (null == this.handler){
    		return;
    	}
    	Message msg = new Message();
    	msg.what = 2;
    	this.handler.sendMessage(msg);
    	
	}
    
    @Override
	public final void onNotificationStatusChanged() {
		// don't do anything here
	}
    
    @Override
    public final void onAttachFragment(Fragment fragment) {
    	// Fragments are matched by container id and any other fragment is ignored; both fields
    	// must be set before the linking block in onCreate, or that block is skipped.
    	if(R.id.fragment_push_notification_settings == fragment.getId()){
    		this.settingsFragment = (PushNotificationSettingsFragment) fragment;
    	}else if(R.id.fragment_condition_editor == fragment.getId()){
    		this.conditionEditorFragment = (PushNotificationConditionEditorFragment) fragment;
    	}
    }
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentLayout(R.layout.push_notification_activity, false, new int[]{R.id.fragment_push_notification_settings, R.id.fragment_condition_editor});
        
        actionBarWrapper.setTitleRes(R.string.notifications_screen_title);
        handleRequest(0);
        
        this.dialogOpen = false;
        this.editMode = true;

        // The handler is created before the Play services check because a failed check posts to it
        // immediately.
        if (null == this.handler ){
        	this.handler = new ActivityMessageHandler(this);
        }
        
        this.notificationListener = new ScrollToTopRunnable();
        
        // Saved values override the defaults set just above.
        if (null != savedInstanceState){
        	this.editMode = savedInstanceState.getBoolean("LOCAL_EDIT_MODE");
        	this.dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        	this.notificationListener.state = savedInstanceState.getInt("CURRENT_STATE_KEY", 0);
        }
        
		// On failure, message 1 is queued to close the screen, and editMode is cleared so the
		// fragments below are still linked, but in non-edit mode.
		int retCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (ConnectionResult.SUCCESS != retCode){
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = retCode;
			this.handler.sendMessage(msg);
		}
		
		if (ConnectionResult.SUCCESS != retCode){
			this.editMode = false;
		}

		/*
		 * Link the fragments explicitly, then trigger the refresh of the settings fragment.
		 */
		if (null != this.conditionEditorFragment && null != this.settingsFragment){
			if (this.conditionEditorFragment.active != this.editMode) {
				this.conditionEditorFragment.active = this.editMode;
			}
			// The editor and the settings fragment refer to each other only through weak
			// references, so neither keeps the other alive.
			this.conditionEditorFragment.listenerRef = new WeakReference<>(this.settingsFragment);

	        this.settingsFragment.subscriptionController = this.notificationListener;
			this.settingsFragment.settingsListener = new WeakReference<>(this.conditionEditorFragment);
			this.settingsFragment.otherListener = new WeakReference<>(this);

			PushNotificationSettingsFragment settings = this.settingsFragment;
			// messageHandler is static, so only the first settings fragment ever bound is kept.
			// Later instances reuse the existing handler and its fragment reference.
			if (PushNotificationSettingsFragment.messageHandler == null) {
				PushNotificationSettingsFragment.messageHandler = new PushNotificationSettingsFragment.MessageHandler();
				PushNotificationSettingsFragment.messageHandler.fragmentRef = new WeakReference<>(settings);
			}
			// subscriptionController was just assigned a non-null listener, so viewCreated ends
			// equal to editMode; the else branch applies only if it is null.
			if (settings.subscriptionController != null) {
				if (settings.viewCreated != this.editMode) {
					settings.viewCreated = this.editMode;
				}
			} else {
				settings.viewCreated = false;
			}
			// The settings layout is visible and alerts are loaded only when viewCreated is true;
			// for example, missing Play services give editMode false, so the layout is GONE and
			// showAlerts is skipped.
			View view = settings.settingsLayout;
			if (view != null) {
				view.setVisibility(!settings.viewCreated ? View.GONE : View.VISIBLE);
			}
			if (settings.viewCreated) {
				settings.showAlerts();
			}
		}
        
        // Registered here and unregistered in onDestroy, so tracking covers the whole life of the
        // activity, not only the time it is resumed.
        AnalyticsTracker.register(this);
	}
    
    @Override
	public final void onResume() {
		super.onResume();
		
        // Recreates the handler that onPause cleared, so alerts can be shown again.
        if (null == this.handler ){
        	this.handler = new ActivityMessageHandler(this);
        }
	}
	
	@Override
	public final void onDestroy() {
		// After the listener is removed and nulled, onSaveInstanceState no longer writes
		// CURRENT_STATE_KEY.
		if (null != this.notificationListener){
			NSCoordinator.getInstance().removeListener(this.notificationListener);
			MAISCoordinator.getInstance().removeListener(this.notificationListener);
			this.notificationListener = null;
		}
		super.onDestroy();
		AnalyticsTracker.unregister();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
		
		// The keys must match those read in onCreate, or the restored values fall back to
		// defaults.
		icicle.putBoolean("LOCAL_EDIT_MODE", this.editMode);
		icicle.putBoolean("LOCAL_DIALOG_OPEN", this.dialogOpen);
		
		if (null != this.notificationListener){
			icicle.putInt("CURRENT_STATE_KEY", this.notificationListener.state);
		}
	}
	
	@Override
	public final void onPause() {
		// Cleared before super.onPause; messages already queued keep their own reference to the
		// handler and are still delivered.
		this.handler = null;
		super.onPause();
	}

}

/*
 * Handles a tapped notification on each resume by reading the launching intent, sending the user
 * on, and then finishing. An intent with an "actions" extra cancels its notification by id and
 * navigates to the screen for that action; an intent the injected router accepts is opened by the
 * router. When the user is logged out, either kind of notification posts a sticky CodeEvent and
 * opens login instead. Any other intent opens login only if logged out.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.session.SessionManager;
import compat.NotificationHelper;
import app.navigation2.AppState;
import events.CodeEvent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import navigation.ActivityNavigator;
import javax.inject.Inject;

public class PushNotificationLandingActivity extends PushNotificationLandingActivityBase{
	
	/**
	 * Consulted only for intents without an "actions" extra.
	 */
	@Inject
	public ActivityNavigator notificationRouter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification_landing_activity);
		Utils.logIfEnabled();
	}

	@Override
	public final void onResume() {
		super.onResume();
		final Intent intent = getIntent();

		if(intent.hasExtra("actions")) {
			if (intent.hasExtra("NOTIFICATION_ID_KEY")) {

				NotificationHelper hlpr = new NotificationHelper(this);
				// The 9999 fallback is not reached here, because hasExtra was checked; cancel uses
				// a null tag with this id.
				int nId = intent.getIntExtra("NOTIFICATION_ID_KEY", 9999);
                hlpr.notificationManager.cancel(null, nId);

			}
			String ac = intent.getStringExtra("actions");
			// An empty action string navigates nowhere, and the activity just finishes.
			if (!TextUtils.isEmpty(ac)) {
				if (SessionManager.getInstance().loggedIn) {

					NavigationManager.navigate(PushNotificationLandingActivity.this, AppState.findItemByAction(ac));

				} else {
					// When logged out, the action code is kept as a sticky event of the app's bus and
					// the login screen is opened; the accounts screen's start-up checks follow it
					// after sign-in.
					Utils.getFeatureStore().postSticky(new CodeEvent(ac));
					Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		} else if (notificationRouter.canHandle(intent)) {
			if (SessionManager.getInstance().loggedIn) {

				notificationRouter.open(PushNotificationLandingActivity.this);

			} else {
				// A fixed event code is posted, because this kind of intent carries no action
				// string.
				Utils.getFeatureStore().postSticky(new CodeEvent("ON_DOT_NOTIFICATION"));
				Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(loginIntent);
			}
		} else if (SessionManager.getInstance().loggedIn) {
			Utils.logIfEnabled();
		} else {
			Utils.logIfEnabled();
			Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(loginIntent);
		}
		// finish runs on every branch, including those that start no other screen.
		finish();
	}
	

}

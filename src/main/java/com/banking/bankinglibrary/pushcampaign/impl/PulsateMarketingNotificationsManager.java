/*
 * Drives push marketing through a Pulsate manager, mostly for retail users, meaning a product guid
 * is present and no TIN account is selected. Marketing permission is held as two PushPreferences
 * flags, one for the settings switch and one for the prompt. Disclosure updates set these flags
 * when the reply has arg1 2002, then syncSettings pushes the result to Pulsate as push, location
 * and first-name settings. An impression count and a due date in the same preferences limit how
 * often shouldPromptMarketing says yes. initialize must run first, since the manager field stays
 * null until then.
 */
package com.banking.bankinglibrary.pushcampaign.impl;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.UnauthorizedListener;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.Utils;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.manager.IPulsateManager;

import tracking.AnalyticsTracker;
import androidx.core.content.ContextCompat;
import marketing.DisclosureManager;
import marketing.PushPreferences;
import notifications.NotificationActivityCallbacks;
import notifications.NotificationHelper;
import app.banking.PrefsStore;
import app.session.SessionManager;

import java.util.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public final class PulsateMarketingNotificationsManager implements NotificationHelper {
	/**
	 * Null until initialize, so methods that use it need initialize to have run.
	 */
	public IPulsateManager pulsateManager;

	/**
	 * An empty or null guid gives UNDEFINED even when a TIN account is selected, because that
	 * check comes first.
	 */
	public static PulsateUserType currentUserType() {
		String userName = SessionManager.getInstance().productGuid;
		if (userName == null || userName.isEmpty()) {
			return PulsateUserType.UNDEFINED;
		}

		if (SessionManager.getInstance().tinAccountSelected) {
			return PulsateUserType.BUSINESS_USER;
		}

		return PulsateUserType.RETAIL_USER;
	}

	@Override
	public final void syncSettings(String productGuid) {
		if (currentUserType() != PulsateUserType.RETAIL_USER) {
			return;
		}

		boolean flag;
		// Disabled preferences count as no marketing permission.
		if (!PushPreferences.isDisabled()) {
			flag = PushPreferences.getInstance().getBooleanFlag("MARKETING_SETTING_PERMISSION_GRANTED", false) || PushPreferences.getInstance().getBooleanFlag("MARKETING_PROMPT_PERMISSION_GRANTED", false);
		} else {
			flag = false;
		}

		pulsateManager.setPushNotificationEnabled(flag);

		boolean fineLocationGranted = ContextCompat.checkSelfPermission(Utils.appContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
		boolean locationUpdatesEnabled = fineLocationGranted && flag;
		pulsateManager.setLocationUpdatesEnabled(locationUpdatesEnabled);

		if (flag) {
			FICustomerDataContainer customerDataContainer = (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
			String name = customerDataContainer != null ? customerDataContainer.getName() : "";
			// "Last, First" takes the part after the comma, otherwise the first word
			if (name != null && !name.isEmpty()) {
				if (name.contains(",")) {
					// With limit 3, "Doe, Jane" gives " Jane", leading space kept, and "A,B,C,D"
					// gives "C,D".
					String[] parts = name.split(",", 3);
					pulsateManager.updateFirstName(parts[parts.length - 1]);
				} else {
					// "Jane Doe" gives "Jane".
					String[] parts = name.split("\\s", 3);
					pulsateManager.updateFirstName(parts[0]);
				}
			} else {
				pulsateManager.updateFirstName(productGuid);
			}

			pulsateManager.updateLastName("");
			pulsateManager.forceAttributeSync();
		}
	}

	@Override
	public final void maybeShowUnauthorizedMessage() {
		if (currentUserType() != PulsateUserType.RETAIL_USER) {
			return;
		}

		Date currentDate = new Date();
		Utils.logIfEnabled();

		boolean flag = false;
		if (PrefsStore.contains("LAST_UNATHORIZED_NOTIFICATION_KEY")) {
			long lastDate = PrefsStore.getLong("LAST_UNATHORIZED_NOTIFICATION_KEY");
			Utils.logIfEnabled();
			long convert = TimeUnit.SECONDS.convert(currentDate.getTime() - lastDate, TimeUnit.MILLISECONDS);
			Utils.logIfEnabled();
			if (convert <= 300) {
				Utils.logIfEnabled();
				Utils.logIfEnabled();
				flag = true;
			} else {
				Utils.logIfEnabled();
			}
		} else {
			Utils.logIfEnabled();
		}

		if (flag) {
			pulsateManager.showLastUnauthorizedMessage();
			PrefsStore.remove("LAST_UNATHORIZED_NOTIFICATION_KEY");
		}
	}

	@Override
	public final void setMarketingSetting(boolean settingEnabled) {
		if (currentUserType() != PulsateUserType.RETAIL_USER) {
			return;
		}

		// Prompt type 1 makes the reply update the settings permission flag.
		DisclosureManager.update("PUSH_MKT_SETTING", settingEnabled, new PromptResultListener(1, settingEnabled));
	}

	@Override
	public final void registerUnauthorizedListener(Application application) {
		pulsateManager.setUserUnauthorizedListener(new UnauthorizedListener(application, 2));
	}

	@Override
	public final boolean shouldPromptMarketing() {
		boolean result = false;
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			long currentTime = System.currentTimeMillis();
			if (PushPreferences.isDisabled()) {
				Utils.logIfEnabled();
			} else {
				if (PushPreferences.getInstance().getBooleanFlag("MARKETING_SETTING_PERMISSION_GRANTED", false) || PushPreferences.getInstance().getBooleanFlag("MARKETING_PROMPT_PERMISSION_GRANTED", false)) {
					Utils.logIfEnabled();
					long dueDate = PushPreferences.getInstance().preferences.getLong("MARKETING_PROMPT_DUE_DATE_KEY", 0L);
					if (dueDate >= currentTime) {
						return result;
					}

					boolean backgroundLocationGranted;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						backgroundLocationGranted = ContextCompat.checkSelfPermission(Utils.appContext, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
					} else {
						backgroundLocationGranted = ContextCompat.checkSelfPermission(Utils.appContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
					}

					// With marketing already allowed, the prompt is only needed for missing location access
					if (backgroundLocationGranted) {
						return result;
					}
				} else {
					Utils.logIfEnabled();
					long dueDate = PushPreferences.getInstance().preferences.getLong("MARKETING_PROMPT_DUE_DATE_KEY", 0L);
					if (dueDate >= currentTime) {
						return result;
					}
				}

				result = true;
			}
		}

		return result;
	}

	@Override
	public final boolean hasMarketingPermission() {
		if (currentUserType() == PulsateUserType.RETAIL_USER && !PushPreferences.isDisabled()) {
			return PushPreferences.getInstance().getBooleanFlag("MARKETING_SETTING_PERMISSION_GRANTED", false) || PushPreferences.getInstance().getBooleanFlag("MARKETING_PROMPT_PERMISSION_GRANTED", false);
		}

		return false;
	}

	@Override
	public final void initialize(Application application) {
		if (pulsateManager == null) {
			application.registerActivityLifecycleCallbacks(new NotificationActivityCallbacks());
			pulsateManager = PulsateFactory.INSTANCE.getInstance();
			pulsateManager.setNewThreadButtonEnabled(Utils.getBooleanResource(R.bool.marketing_chat_enabled));
		}
	}

	@Override
	public final void openMarketingFeed() {
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
			AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_FEED);
			pulsateManager.showFeed();
		}
	}

	@Override
	public final void recordPromptImpression() {
		if (currentUserType() == PulsateUserType.RETAIL_USER) {
			int previousCount = PushPreferences.getInstance().preferences.getInt("MARKETING_PROMPT_IMPRESSION_COUNT_KEY", 0);
			int currentCount = previousCount + 1;

			// Each further impression pushes the next prompt out: 3 days, 2 months, 6 months, then never
			if (currentCount == 1) {
				// 259200000 ms is 3 × 86,400,000 ms, three days.
				long dueDate = System.currentTimeMillis() + 259200000L;
				PushPreferences.getInstance().preferences.edit().putLong("MARKETING_PROMPT_DUE_DATE_KEY", dueDate).commit();
			} else if (currentCount == 2) {
				Date dueDate = new Date();
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(dueDate);
				// This adds 2 calendar months.
				calendar.add(Calendar.MONTH, 2);
				PushPreferences.getInstance().preferences.edit().putLong("MARKETING_PROMPT_DUE_DATE_KEY", calendar.getTime().getTime()).commit();
			} else if (currentCount == 3) {
				Date dueDate = new Date();
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(dueDate);
				calendar.add(Calendar.MONTH, 6);
				PushPreferences.getInstance().preferences.edit().putLong("MARKETING_PROMPT_DUE_DATE_KEY", calendar.getTime().getTime()).commit();
			} else {
				// Long.MAX_VALUE keeps the due date at or after any current time, so
				// shouldPromptMarketing is never true again. The count keeps rising past 4.
				PushPreferences.getInstance().preferences.edit().putLong("MARKETING_PROMPT_DUE_DATE_KEY", Long.MAX_VALUE).commit();
			}

			// Written in its own commit after the due date.
			PushPreferences.getInstance().preferences.edit().putInt("MARKETING_PROMPT_IMPRESSION_COUNT_KEY", currentCount).commit();
		}
	}

	@Override
	public final void markOsPromptSeen() {
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			PushPreferences.getInstance().setFlag("OS_PROMPT_SEEN_KEY", true);
		}
	}

	@Override
	public final void setMarketingAccepted(boolean accepted) {
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			DisclosureManager.update("PUSH_MKT_ACCEPTED", accepted, new PromptResultListener(2, accepted));
			if (accepted) {
				PushPreferences.getInstance().setFlag("MARKETING_PROMPT_ACCEPTED_KEY", true);
			}
		}
	}

	@Override
	public final void enableInAppNotifications() {
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			pulsateManager.setInAppNotificationEnabled(true);
			pulsateManager.showLastInAppNotification(true);
		}
	}

	@Override
	public final void logout() {
		pulsateManager.logoutCurrentAlias(new IPulsateRequestListener() {

			@Override
			public final void onError(Throwable throwable) {
				if (throwable != null) {
					throwable.getMessage();
				}
			}

			@Override
			public final void onSuccess() {
				pulsateManager.setUserAuthorized(false);
				pulsateManager.setInAppNotificationEnabled(false);
				org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
			}
		});
	}

	@Override
	public final boolean isUndefinedUser() {
		return currentUserType() == PulsateUserType.UNDEFINED;
	}

	@Override
	public final void startSession() {
		if (PulsateUserType.RETAIL_USER == currentUserType()) {
			// Read before the async call, so syncSettings uses the guid as it was when the session
			// started.
			String userName = SessionManager.getInstance().productGuid;
			pulsateManager.startPulsateSessionForAlias(userName, new IPulsateRequestListener() {
				@Override
				public final void onSuccess() {
					pulsateManager.setUserAuthorized(true);
					Utils.logIfEnabled();

					Utils.logIfEnabled();
					Disclosure disclosure = DisclosureManager.find("PUSH_MKT_ACCEPTED");
					if (disclosure != null) {
						boolean result = "Y".equalsIgnoreCase(disclosure.getStatus());
						PushPreferences.getInstance().setFlag("MARKETING_PROMPT_PERMISSION_GRANTED", result);
					}

					Utils.logIfEnabled();
					disclosure = DisclosureManager.find("PUSH_MKT_SETTING");
					if (disclosure != null) {
						boolean result = "Y".equalsIgnoreCase(disclosure.getStatus());
						PushPreferences.getInstance().setFlag("MARKETING_SETTING_PERMISSION_GRANTED", result);
					}

					syncSettings(userName);
				}

				@Override
				public final void onError(Throwable throwable) {
				}
			});
		}
	}

	public enum PulsateUserType {
		RETAIL_USER, BUSINESS_USER, UNDEFINED
	}

	/**
	 * Inner class, so it calls the outer recordPromptImpression and syncSettings. syncSettings
	 * runs for every message, including null ones and ones with any other arg1.
	 */
	public final class PromptResultListener implements NetworkEventListener {
		public final boolean accepted;
		public final int promptType;

		public PromptResultListener(int promptType, boolean accepted) {
			this.accepted = accepted;
			this.promptType = promptType;
		}

		@Override
		public final void onMessage(Message message) {
			// Only a reply with arg1 2002 stores the choice and counts an impression.
			if (message != null && message.arg1 == 2002) {
				if (promptType == 1) {
					PushPreferences.getInstance().setFlag("MARKETING_SETTING_PERMISSION_GRANTED", accepted);
				} else if (promptType == 2) {
					PushPreferences.getInstance().setFlag("MARKETING_PROMPT_PERMISSION_GRANTED", accepted);
				}
				recordPromptImpression();
			}

			String userName = SessionManager.getInstance().productGuid;
			syncSettings(userName);
		}
	}
}

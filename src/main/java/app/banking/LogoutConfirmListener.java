/*
 * Handles the positive button of the logout (101) and start-over (113) dialogs built by
 * DialogFactory: it records the logout confirmation event, then reports action 101 to the
 * factory's shared callback before clearing its dialog state.
 */
package app.banking;

import android.content.DialogInterface;

import com.banking.bankinglibrary.analytics.IfsAppEvent;

import tracking.AnalyticsTracker;
import host.DialogActionListener;

/**
 * 
 * Purpose: DialogFactory.getDialog sets this as the positive button click
 * listener of the logout confirmation dialog
 * 
 */
public final class LogoutConfirmListener implements
		DialogInterface.OnClickListener {
	public final DialogFactory owner;

	public LogoutConfirmListener(final DialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// The event is tracked even when no callback is set.
		AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_CONFIRMATION);
		final DialogActionListener listener = this.owner.callback;
		if (listener != null) {
			listener.onDialogAction(101);
			listener.clearDialogState();
		}
	}

}

package app.banking;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * 
 * AccountHelper.logFeatureUsage passes this as the listener of its feature
 * usage log request.
 * 
 */
public final class RegDEventListener implements NetworkEventListener {
	/**
	 * The feature name is accepted but not kept.
	 */
	public RegDEventListener(final String feature) {
		// no-op
	}

	@Override public final void onMessage(final Message message) {
		// The status is read but not acted on; responses to the usage log are ignored.
		final int status = message.arg1;
	}

}

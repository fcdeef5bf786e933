package app.banking;

import android.content.DialogInterface;

import host.DialogActionListener;

/**
 * 
 * Purpose: DialogFactory.getDialog sets this as the negative button click
 * listener of the logout confirmation dialog
 * 
 */
public final class LogoutCancelListener implements
		DialogInterface.OnClickListener {
	public final DialogFactory owner;

	public LogoutCancelListener(final DialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// Reads the shared factory's current callback at click time, so a callback replaced after
		// the dialog was built is the one dismissed.
		final DialogActionListener listener = this.owner.callback;
		if (listener != null) {
			listener.clearDialogState();
		}
	}

}

package app.banking;

import android.content.DialogInterface;

import host.DialogActionListener;

/**
 * 
 * Purpose: DialogFactory.getDialog sets this as the negative button click
 * listener of the call confirmation dialog
 * 
 */
public final class CallCancelListener implements
		DialogInterface.OnClickListener {
	public final DialogFactory owner;

	public CallCancelListener(final DialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// Cancelling only dismisses; no action code is sent, unlike the confirm listener.
		final DialogActionListener listener = this.owner.callback;
		if (listener != null) {
			listener.clearDialogState();
		}
	}

}

package app.banking;

import android.content.DialogInterface;

import host.DialogActionListener;

/**
 * 
 * Purpose: DialogFactory.getDialog sets this as the positive button click
 * listener of the call confirmation dialog
 * 
 */
public final class CallConfirmListener implements DialogInterface.OnClickListener {
	public final DialogFactory owner;

	public CallConfirmListener(final DialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// Dismisses first, then reports 106 through the same callback field, reading it again
		// after the dismiss.
		final DialogActionListener listener = this.owner.callback;
		if (listener != null) {
			listener.clearDialogState();
			this.owner.callback.onDialogAction(106);
		}
	}

}

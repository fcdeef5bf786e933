package app.banking;

import android.content.DialogInterface;

import host.DialogActionListener;

/**
 * Purpose: DialogFactory.getDialog sets this as the positive (OK) button click listener of the
 * simple message dialog (type 103). With {@code notifyAction} the registered callback is told
 * that the message was acknowledged (action 103, which resets the screen's error state) before
 * the dialog state is cleared; otherwise the dialog is only dismissed.
 */
public final class OkButtonListener implements DialogInterface.OnClickListener {
	public final DialogFactory owner;
	public final boolean notifyAction;

	public OkButtonListener(final DialogFactory owner, final boolean notifyAction) {
		this.owner = owner;
		this.notifyAction = notifyAction;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		final DialogActionListener listener = this.owner.callback;
		if (listener != null) {
			if (notifyAction) {
				listener.onDialogAction(103);
			}
			listener.clearDialogState();
		}
	}
}

package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the subscription dialog, whichever button was
 * pressed.
 */
public final class SubscriptionDismissListener implements DialogInterface.OnClickListener {
  public final SRTEditSubscriptionFragment fragment;

  public SubscriptionDismissListener(SRTEditSubscriptionFragment fragment) {
	super();
	this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
	this.fragment.dismissDialog();
  }
}

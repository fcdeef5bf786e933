/*
 * Handles a click on the dialog's neutral button by dismissing the McwDialogFragment and then
 * posting its DialogNeutralEvent to the store from Utils.getFeatureStore(), in the same order as
 * the confirm and reject listeners.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.view.View;

import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.utils.Utils;

public final class NeutralClickListener implements View.OnClickListener {
  public final McwDialogFragment dialog;
  public final DialogNeutralEvent event;

  public NeutralClickListener(final McwDialogFragment dialog, final DialogNeutralEvent event) {
    this.dialog = dialog;
    this.event = event;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    Utils.getFeatureStore().post(event);
  }
}

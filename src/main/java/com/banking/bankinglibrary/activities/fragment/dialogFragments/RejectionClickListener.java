/*
 * Handles a click on the dialog's cancel button: the McwDialogFragment is dismissed first, then
 * its DialogRejectionEvent is posted to the store returned by Utils.getFeatureStore().
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.view.View;

import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.utils.Utils;

public final class RejectionClickListener implements View.OnClickListener {
  public final McwDialogFragment dialog;
  public final DialogRejectionEvent event;

  public RejectionClickListener(final McwDialogFragment dialog, final DialogRejectionEvent event) {
    this.dialog = dialog;
    this.event = event;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    Utils.getFeatureStore().post(event);
  }
}

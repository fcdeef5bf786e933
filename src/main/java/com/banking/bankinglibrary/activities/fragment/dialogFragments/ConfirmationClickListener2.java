/*
 * Handles a click on the dialog's confirm button: it first dismisses the McwDialogFragment, then
 * posts the stored DialogConfirmationEvent to the store from Utils.getFeatureStore(), so
 * subscribers react only after dismissal was requested.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.view.View;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

public final class ConfirmationClickListener2 implements View.OnClickListener {
  public final McwDialogFragment dialog;

  public final DialogConfirmationEvent event;

  public ConfirmationClickListener2(final McwDialogFragment dialog,
      final DialogConfirmationEvent event) {
    this.dialog = dialog;
    this.event = event;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    Utils.getFeatureStore().post(event);
  }
}

package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * An on click listener to update the FingerPrint switch state.
 */
public final class FingerPrintSettingsClickListener
    implements DialogInterface.OnClickListener
{

  /**
   * A FingerPrintSettingsFragment on which to update the state of the different buttons and switches.
   */
  public final FingerPrintSettingsFragment fragment;

  /**
   * A constructor to set the instance variables.
   *
   * @param fragment FingerPrintSettingsFragment that controls the underlying UI.
   */
  public FingerPrintSettingsClickListener(FingerPrintSettingsFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  /**
   * When the user clicks on the dialog button, update the switch state and dismiss the dialog.
   *
   * @param dialog which is get shown over UI.
   * @param id     which user has clicked.
   */
  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    // Update the switch state properly according to the different components.
    this.fragment.updateSwitchState();
    // Remove the dialog that gets shown over the UI.
    dialog.dismiss();
  }
}

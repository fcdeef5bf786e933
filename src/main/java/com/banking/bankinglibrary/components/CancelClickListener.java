package com.banking.bankinglibrary.components;

import android.content.DialogInterface;

/**
 * The cancel button listener.
 */
public final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Handles canceling the dialog.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Cancelling rather than dismissing also triggers any cancel listener on the dialog.
    dialog.cancel();
  }
}

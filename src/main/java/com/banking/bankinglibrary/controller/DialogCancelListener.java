/*
 * Dialog button listener that tells the host fragment to clear its dialog state, whichever button
 * is pressed; the button index is ignored.
 */
package com.banking.bankinglibrary.controller;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener
{
   public final BankingFragment host;

   public DialogCancelListener(BankingFragment fragment)
   {
      host = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int whichButton)
   {
      BankingFragment fragment = this.host;
      fragment.clearDialogState();
   }
}

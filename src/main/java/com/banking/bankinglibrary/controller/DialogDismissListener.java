/*
 * Clears the host fragment's dialog state when any dialog button fires, ignoring which button it
 * was, the same action as DialogCancelListener.
 */
package com.banking.bankinglibrary.controller;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
   public final BankingFragment host;

   public DialogDismissListener(BankingFragment fragment)
   {
      host = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int whichButton)
   {
      BankingFragment fragment = this.host;
      fragment.clearDialogState();
   }
}

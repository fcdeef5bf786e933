/*
 * Opens the app's store page when a dialog button is clicked, then clears the host fragment's
 * dialog state.
 */
package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.banking.bankinglibrary.R;

public final class PlayStoreOpenListener implements DialogInterface.OnClickListener
{
   public final BankingFragment host;

   public PlayStoreOpenListener(BankingFragment fragment)
   {
      host = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int whichButton)
   {
      BankingFragment fragment = this.host;
      Resources res = fragment.getResources();
      int iD = R.string.google_play_store_link;
      String pkgName = res.getString(iD);
      Context context = fragment.getAppContext();
      Object[] objectArray = new Object[] {context.getPackageName()};
      // The link string is used as a format pattern filled with this app's package name, so its
      // placeholder must accept one string argument.
      String url = String.format(pkgName, objectArray);
      // ACTION_VIEW on the parsed URL lets the system choose an app that can open it.
      Intent intent = new Intent("android.intent.action.VIEW");
      Uri uri = Uri.parse(url);
      Intent localIntent = intent.setData(uri);
      fragment.startActivity(localIntent);
      fragment.clearDialogState();
   }
}

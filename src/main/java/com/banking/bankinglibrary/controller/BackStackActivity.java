/*
 * Keeps a static stack of intents for back navigation between screens, shared by every instance.
 * onCreate or onServiceIntent creates the stack when it is absent. handleIntent pushes this
 * screen's own intent before delegating, and the back key pops the top intent, starts it and
 * finishes this screen. With confirmOnBack false, the back key shows a keep-going alert instead.
 */
package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;

import app.banking.PrefsStore;

import java.util.AbstractCollection;
import java.util.Stack;

public class BackStackActivity extends BankingFragment
{
   public boolean confirmOnBack;

   /**
    * Null until onCreate or onServiceIntent creates it; while it is null, handleIntent pushes
    * nothing.
    */
   public static Stack<Intent> backStack = null;

   /**
    * Pops the top stacked intent. With a null or empty stack it builds a login intent instead,
    * using the parameter only as that intent's context.
    */
   public static Intent popBackIntent(Context AbstractActivity)
   {
      Intent intent = null;
      AbstractCollection<Intent> stack = backStack;
      if (stack != null) {
         stack = backStack;
         if (!stack.isEmpty()) {
            intent = backStack.pop();
         }
      }

      // Fall back to the login screen when nothing is stacked
      if (intent == null) {
         intent = new Intent(AbstractActivity, LoginActivity.class);
         // The activities above login are cleared.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }

      return intent;
   }

   public BackStackActivity()
   {
      this.confirmOnBack = true;
   }

   @Override
   public void logoutAndRedirect()
   {
      super.logoutAndRedirect();
      this.finishActivity();
   }

   public void handleBackPress()
   {
      boolean canGoBack = this.confirmOnBack;
      if (!canGoBack) {
         // The user stays on this screen; only the alert shows.
         this.showErrorResource(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
      } else {
         // An empty stack still finishes this screen, just without starting another one.
         boolean empty = backStack.isEmpty();
         if (!empty) {
            Intent previous = backStack.pop();
            this.startActivity(previous);
         }

         this.finishActivity();
      }

   }

   @Override
   public boolean onKeyAction(int keyCode, KeyEvent event)
   {
      boolean mainReturn = false;

      // The back key is consumed here.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         this.handleBackPress();
         mainReturn = true;
      } else {
         mainReturn = super.onKeyAction(keyCode, event);
      }

      return mainReturn;
   }

   @Override
   public void onServiceIntent(Intent intent)
   {
      Stack<Intent> stack = backStack;

      if(stack == null) {
         stack = new Stack<Intent>();
         backStack = stack;
      }
   }

   @Override
   public final boolean handleIntent(Intent intent)
   {
      Stack<Intent> s = backStack;
      if (s != null) {
         Intent activityIntent = this.getActivityIntent();
         // Pushing this screen's own intent lets a later back press from the next screen pop it
         // and return here.
         s.push(activityIntent);
      }

      return super.handleIntent(intent);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      Context allowDelay = null;
      super.onCreate(savedInstanceState);

      allowDelay = this.getAppContext();
      hostContext = allowDelay;
      Stack<Intent> stack = backStack;
      if(stack == null) {
         stack = new Stack<Intent>();
         backStack = stack;
      }
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // On every resume, passes PrefsStore the log icon's drawable id together with the key
      // "currentSelectedMenuId".
      PrefsStore.putInt(R.drawable.icon_log, "currentSelectedMenuId");
   }

}

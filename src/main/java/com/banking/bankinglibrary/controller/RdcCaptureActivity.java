package com.banking.bankinglibrary.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityAnnouncer;

/**
 * Base screen for remote deposit capture; holds the captured check images.
 * Image type 1001 is the front, 1002 the back.
 */
public abstract class RdcCaptureActivity extends BankingFragment
{

   /**
    * Static fields, so the images outlive this screen and are shared by every instance until
    * cleared.
    */
   public static Bitmap frontBitmap;

   public static Bitmap backBitmap;

   /** Front image Bytes */
   public static byte[] frontBytes;

   /** Back image Bytes */
   public static byte[] backBytes;

   public static byte[] frontPreviewBytes;

   public static byte[] backPreviewBytes;

   /**
    * The hint flags are static, so they stay in place across screens for the life of the process.
    */
   public static boolean showFrontHint = true;

   public static boolean showBackHint = true;

   public static boolean showSelfieHint = true;

   @Override
   public void logoutAndRedirect()
   {
      // Reset the back image
      RdcCaptureActivity.clearBitmap(1002);
      // Reset the front image
      RdcCaptureActivity.clearBitmap(1001);
      // Resets images buffers and previews
      RdcCaptureActivity.clearBytes(1002);
      RdcCaptureActivity.clearBytes(1001);
      frontPreviewBytes = null;
      backPreviewBytes = null;
      // Both images are cleared before the deposit state is reset and logout runs.
      CheckDepositFragment.resetState();
      super.logoutAndRedirect();
   }

   /********************************
    * Implements a bitmap clear from the right buffers depending on image type
    ********************************/
   public static void clearBitmap(int mode)
   {
      // Codes other than 1001 or 1002 are ignored.
      switch(mode) {
         case 1001:
            if(frontBitmap != null) {
               frontBitmap = null;
            }
            break;
         case 1002:
            if(backBitmap != null) {
               backBitmap = null;
            }
            break;
      }
      return;
   }

   /*******************************************
    * Implements a buffer clear depending on image type
    *******************************************/
   public static void clearBytes(int mode)
   {
      switch(mode) {
         case 1001:
            frontBytes = null;
            break;
         case 1002:
            backBytes = null;
            break;
      }
   }

   /************************************************
    * Implements an access to the proper image buffer depending of
    * the image type
    ************************************************/
   public static Bitmap getBitmap(int mode)
   {
      Bitmap mainReturn = null;
      // Returns null for an unknown code or for an image that was never captured.
      switch(mode) {
         case 1001:
            mainReturn = frontBitmap;
            break;
         case 1002:
            mainReturn = backBitmap;
            break;
      }

      return mainReturn;
   }

   /********
    * Clears the dialog state, the deposit form state and all captured images
    ********/
   public final void resetCaptureState()
   {
      // This only drops references to the images and byte buffers, and does not recycle the
      // bitmaps.
      onPrepareUi();

      clearDialogState();

      CheckDepositFragment.resetState();

      RdcCaptureActivity.clearBitmap(1002);
      RdcCaptureActivity.clearBitmap(1001);

      // Resets images buffers
      RdcCaptureActivity.clearBytes(1002);
      RdcCaptureActivity.clearBytes(1001);
   }


   /*
    * Restarts the flow from the get started screen
    */
   public final void returnToGetStarted()
   {
      this.resetCaptureState();

      Context appCtx = this.getAppContext();
      Class<?> rdcActivityClass = RDCGetStartedActivity.class;
      Intent dto = new Intent(appCtx, rdcActivityClass);

      // The get started screen is told that the user is not registered.
      dto.putExtra("KEY_USER_REGISTERED", false);
      // Any screens above get started are removed.
      dto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.startActivity(dto);
      // Finishes this screen after starting the new one.
      this.finishActivity();
   }


   /*****************
    * Creates the dialog for the given ID: 200 is the out of memory error,
    * 207 the cancel deposit confirmation
    ****************/
   @Override
   public Dialog createDialog(int dialogId)
   {
      Dialog mainReturn = null;
      switch(dialogId) {
         case 200:
            AlertDialog.Builder errorBuild = new AlertDialog.Builder(this.getActivity());
            errorBuild.setTitle(Utils.getStringResource(R.string.AlertTitle_Error)).setIcon(R.drawable.icon_dialog_alert_holo_light)
                    .setCancelable(true).setMessage(R.string.out_of_memory)
                    .setPositiveButton(R.string.AlertButton_OK, new OutOfMemoryDialogOnClickListener(this));
            mainReturn = errorBuild.create();
            break;
         case 207:
            AlertDialog.Builder build = new AlertDialog.Builder(this.getActivity());
            build.setMessage(Utils.getStringResource(R.string.RDC_cancel_text)).setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
                    .setCancelable(false)
                    .setPositiveButton(R.string.AlertButton_Yes, new DialogInterface.OnClickListener() {
                       @Override
                       public final void onClick(DialogInterface dialogInterface, int whichButton)
                       {
                          // Yes discards the images but stays on this screen, unlike the out of
                          // memory dialog.
                          resetCaptureState();
                       }
                    }).setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int whichButton) {
                  clearDialogState();
               }
            });

            mainReturn = build.create();
            break;
         default:
            mainReturn = super.createDialog(dialogId);
            break;
      }

      return mainReturn;

   }

   /********
    * Manages intent return depending on its response
    ********/
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // Only the 10004 result on request 10003 triggers a retry, and every other result resets the
      // accessibility announcer.
      if (resultCode == 10004 && requestCode == 10003) {
         this.onRetryRequested();
      } else {
         AccessibilityAnnouncer.getInstance().clear();
         AccessibilityAnnouncer.getInstance().restart();
         // Marks now as the time of the last activity.
         AccessibilityAnnouncer.getInstance().lastActivityTime = System.currentTimeMillis();
      }

      // The superclass sees every result after the local handling.
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
   }

   /******************************************
    * Implements a listener on dialog for the out of memory popup
    ******************************************/
   class OutOfMemoryDialogOnClickListener implements AlertDialog.OnClickListener
   {

      private final RdcCaptureActivity host;

      OutOfMemoryDialogOnClickListener( RdcCaptureActivity wrapper)
      {
         this.host = wrapper;
      }

      @Override
      public void onClick(DialogInterface dialog, int whichButton)
      {
         RdcCaptureActivity mActivity = this.host;
         // After an out of memory error, all capture state is dropped and the flow restarts from
         // the beginning.
         mActivity.returnToGetStarted();
      }
   }
}

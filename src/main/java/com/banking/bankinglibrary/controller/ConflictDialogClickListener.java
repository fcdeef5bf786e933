/*
 * Routes a click on one of the conflict dialog's three buttons back to the controller, passing
 * along the conflict error the dialog was built with. The dialog is dismissed first for any
 * clicked view, even one whose id matches none of the three buttons; in that case nothing else
 * happens.
 */
package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.R;

public final class ConflictDialogClickListener implements View.OnClickListener
{
   public final P2PContactFragmentController controller;

   public final P2PContactFragmentController.ConflictError conflictError;

   public final Dialog dialog;

   public ConflictDialogClickListener(P2PContactFragmentController cont, Dialog dlg, P2PContactFragmentController.ConflictError err)
   {
      controller = cont;
      dialog = dlg;
      conflictError = err;
   }

   @Override
   public void onClick(View view)
   {
      int btnId = view.getId();
      Dialog dlg = this.dialog;
      dlg.dismiss();
      final int mergePosId = R.id.p2p_merge_pos_btn;
      // Each id calls a different controller method: merge positive calls onConflictCancelled,
      // rename neutral calls onConflictDismissed, and merge negative calls clearConflictDialog.
      if (btnId == mergePosId) {
         P2PContactFragmentController.ConflictError error = this.conflictError;
         this.controller.onConflictCancelled(error);
      } else {
         final int renameNeuId = R.id.p2p_rename_neu_btn;
         if (btnId == renameNeuId) {
            P2PContactFragmentController.ConflictError error = this.conflictError;
            this.controller.onConflictDismissed(error);
         } else {
            final int mergeNegId = R.id.p2p_merge_neg_btn;
            if (btnId == mergeNegId) {
               P2PContactFragmentController.ConflictError error = this.conflictError;
               this.controller.clearConflictDialog(error);
            }
         }
      }
   }
}

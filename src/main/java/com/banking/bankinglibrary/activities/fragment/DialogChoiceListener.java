/*
 * Dialog button handler for TransferAmountFragment whose action is fixed by the choice passed at
 * construction, not by the button pressed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final TransferAmountFragment owner;

    public DialogChoiceListener(final TransferAmountFragment owner, final int choice) {
        this.choice = choice;
        this.owner = owner;
    }
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Choice 0 only clears the dialog state; every other value also clears the delete target.
        switch(choice) {
            case 0:
                owner.clearDialogState();
                break;
            default:
                owner.clearDialogState();
                owner.clearDeleteTarget();
                break;
        }
    }
}

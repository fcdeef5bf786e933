/*
 * Click handler for the send-money fragment: it asks the input method service to hide the soft
 * keyboard bound to the amount field's window, then opens shared-secret entry on that fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SendMoneyKeyboardDismissListener implements View.OnClickListener {
  public final P2PSendMoneyFragment fragment;

  public SendMoneyKeyboardDismissListener(P2PSendMoneyFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Explicitly dismiss the keyboard if it is open
    InputMethodManager imm = (InputMethodManager)this.fragment.getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.fragment.amountControl.getWindowToken(), 0);

    // Called only after the hide request for the amount field's window has been issued.
    this.fragment.openSharedSecretEntry();
  }
}

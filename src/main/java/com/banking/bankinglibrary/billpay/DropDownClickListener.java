/*
 * Opens the suggestion drop-down when an AutoCompleteTextView is clicked, and ignores clicks on
 * any other view.
 */
package com.banking.bankinglibrary.billpay;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropDownClickListener implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    if (view instanceof AutoCompleteTextView) {
      ((AutoCompleteTextView) view).showDropDown();
    }
  }
}

package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * A Listener that shows the drop-down list of an AutoCompleteTextView when it is clicked.
 */
public final class BillPayEditPayeeDetailsFragment$DropDownClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
          if (v instanceof AutoCompleteTextView) {
              ((AutoCompleteTextView)v).showDropDown();
          }
      }
}

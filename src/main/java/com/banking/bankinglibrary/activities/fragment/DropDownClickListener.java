/*
 * Opens the suggestion list of an AutoCompleteTextView when it is clicked and ignores clicks on
 * other views.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropDownClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) v).showDropDown();
        }
    }
}

package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * Tap on the navigation (up arrow) icon of a screen's own toolbar; [action] 0 goes back, as the
 * back key does.
 */
class ToolbarNavigationClickListener(private val controller: IFSActivityController, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        if (action == 0) {
            controller.onBackPressedDispatcher.onBackPressed()
        }
    }
}

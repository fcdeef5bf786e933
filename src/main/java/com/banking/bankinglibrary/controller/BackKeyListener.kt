/*
 * Dialog key listener that swallows menu and search key events by returning true, and returns
 * false for every other key.
 */
package com.banking.bankinglibrary.controller

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return when {
            keyCode == KeyEvent.KEYCODE_MENU -> true
            event!!.keyCode == KeyEvent.KEYCODE_SEARCH -> true
            else -> false
        }
    }
}

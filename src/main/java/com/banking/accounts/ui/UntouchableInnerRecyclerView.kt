/*
 * A RecyclerView that declines every touch in its own onTouchEvent, so touches that reach it are
 * left to its parents.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class UntouchableInnerRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Returning false for each event, ACTION_DOWN included, declines the gesture, so the later
     * events of that gesture are not delivered here.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}

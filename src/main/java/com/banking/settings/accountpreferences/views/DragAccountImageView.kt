package com.banking.settings.accountpreferences.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Drag handle of an account preference row: a press on it starts dragging the row.
 */
class DragAccountImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** Told when the handle is pressed. */
    interface DownListener {
        fun onDown()
    }

    private var downListener: DownListener? = null

    fun setDownListener(listener: DownListener?) {
        downListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = downListener ?: return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            listener.onDown()
            return true
        }
        return super.onTouchEvent(event)
    }
}

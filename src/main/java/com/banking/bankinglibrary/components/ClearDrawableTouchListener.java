/*
 * Clears an EditTextClear when a finger lifts over its right-hand compound drawable, then
 * refreshes the clear icon; the event is never consumed, so normal editing touches still reach the
 * field.
 */
package com.banking.bankinglibrary.components;

import android.view.MotionEvent;
import android.view.View;

public final class ClearDrawableTouchListener implements View.OnTouchListener {
    public final EditTextClear editText;

    public ClearDrawableTouchListener(EditTextClear editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (editText.getCompoundDrawables()[2] == null) {
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        } else {
            // The hit test uses clearIcon's intrinsic width: with a width of 500, right padding of
            // 16 and a 48px icon, any lift past x=436 clears the text.
            if (event.getX() > editText.getWidth() - editText.getPaddingRight() - editText.clearIcon.getIntrinsicWidth()) {
                editText.setText("");
                editText.updateClearIcon();
            }
            return false;
        }
    }
}

package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * This class is used to add an EventListener that receives key events before the IME does.
 */
public class EditTextWithEventListener extends EditText {
    /**
     * Event listener interface to capture {@link KeyEvent}.
     */
    public interface KeyPreImeListener {
        /**
         * Called with this field and the raw event, including the back key while the keyboard is
         * open.
         */
        void onKeyEvent(EditText t, KeyEvent event);
    }

    public EditTextWithEventListener.KeyPreImeListener eventListener;

    public EditTextWithEventListener(Context context) {
        super(context);
    }

    public EditTextWithEventListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithEventListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Check for listener
        if (this.eventListener != null) {
            // The listener sees every key before the IME and cannot consume it; the default
            // handling always runs afterward.
            this.eventListener.onKeyEvent(this, event);
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Sets the Pre-IME KeyEvent listener.
     */
    public void setEventListener(EditTextWithEventListener.KeyPreImeListener listener) {
        this.eventListener = listener;
    }
}

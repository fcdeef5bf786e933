package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatEditText;

import listeners.ViewTouchListener;

import fonts.FontLoader;

/**
 * Edit text that calls a keyboard dismiss listener on Back or Enter before the IME handles the
 * key.
 */
public class MyEditText extends androidx.appcompat.widget.AppCompatEditText {
    /** Handler used to manage the view */
    public Handler handler;

    /** Listener responsible for causing the keyboard to disappear */
    public ViewTouchListener dismissListener;

    /**
     * Constructor.
     *
     * @param context The Context of the calling activity.
     */
    public MyEditText(Context context) {
        super(context);
        // The handler is created on the constructing thread, which is normally the UI thread.
        this.initializeHandler();
    }

    /**
     * Constructor.
     *
     * @param context The Context of the calling activity.
     * @param attrs The Attribute Set defining particular properties of this view from the layout xml.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initializeHandler();
        Typeface tf = FontLoader.loadTypeface(context, attrs);
        if (tf != null) {
            setTypeface(tf);
        }
    }

    /**
     * Constructor.
     *
     * @param context The Context of the calling activity.
     * @param attrs The Attribute Set defining particular properties of this view from the layout xml.
     * @param defStyle Defined style to apply to this view.
     */
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor does not apply a custom typeface from attributes, unlike the
        // two-argument one.
        this.initializeHandler();
    }

    /**
     *  Initialize member handler
     */
    private void initializeHandler() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
    }

    /**
     * Sets the ViewTouchListener responsible for ensuring the keyboard disappears
     */
    public void setKeyBoardDismissListener(ViewTouchListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Overriding this method enables our dismiss listener, which was registered earlier
     * This method normally handles some logic to ensure the back key works for edit texts
     */
    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The key is checked on event.getKeyCode() rather than the keyCode parameter, and both key
        // down and key up trigger the listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (this.dismissListener != null) {
                this.dismissListener.onViewTouched();
            }
        }
        // The event is still passed to super, so the normal Back behaviour is kept after
        // dismissal.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }
}

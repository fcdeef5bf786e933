/*
 * Edits a money amount on a numeric keypad. setAmount strips commas and dollar signs into
 * rawAmount, rounds to two decimals into displayAmount and shows it. Releases of the back key
 * before the keyboard, and releases of a touch, are reported to their listeners while normal
 * handling still runs.
 */
package com.banking.bankinglibrary.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

import listeners.KeyboardDismissListener;
import listeners.ViewTouchListener;

/**
 * Amount entry field: keeps the amount as typed (rawAmount) and as shown with two decimals
 * (displayAmount), limits entries to a range, and tells listeners when it is touched or its
 * keyboard is dismissed.
 */
public class MoneyControl extends AppCompatEditText {

    /**
     * Set only by setAmount in this class, so text typed later does not change it here.
     */
    public String rawAmount = "";
    public String displayAmount = "0.00";
    public KeyboardDismissListener keyBoardDismissListener;
    public ViewTouchListener viewTouchListener;

    public MoneyControl(Context context) {
        super(context);
        init();
    }

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Number class with the decimal flag gives a numeric keypad that allows a decimal point
        // but no sign.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Shows the amount with two decimals; an empty or unreadable amount shows 0.00.
     */
    public void setAmount(String amount) {
        rawAmount = amount == null ? "" : amount.replace(",", "").replace("$", "").trim();
        try {
            // For "$1,234.5", rawAmount is "1234.5" and the field shows "1234.50"; 2.005 rounds
            // half up to 2.01.
            displayAmount = TextUtils.isEmpty(rawAmount) ? "0.00"
                    : new BigDecimal(rawAmount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            displayAmount = "0.00";
        }
        setText(displayAmount);
    }

    /**
     * Accepts only entries whose value lies between min and max.
     */
    public void setMinMaxFilter(String min, String max) {
        // Replaces every filter set before, including any length limit.
        setFilters(new InputFilter[] { new RangeInputFilter(min, max) });
    }

    public void setKeyBoardDismissListener(KeyboardDismissListener listener) {
        keyBoardDismissListener = listener;
    }

    public void setViewTouchListener(ViewTouchListener listener) {
        viewTouchListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the back key before the keyboard consumes it, so a keyboard closed by
        // back is caught here; only the release fires, once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBoardDismissListener != null) {
            keyBoardDismissListener.onKeyboardDismissed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's release notifies, so one tap gives one call; super still moves focus
        // and the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && viewTouchListener != null) {
            viewTouchListener.onViewTouched();
        }
        return super.onTouchEvent(event);
    }
}

/*
 * A search-style text field that swaps its compound drawables with its content: a search icon on
 * the left while empty, and a clear icon on the right once text exists. A text watcher refreshes
 * the icons on every change, and a touch listener clears the field when a touch ends on the clear
 * icon. setupAppearance installs both and runs in every constructor; the two attribute
 * constructors also apply a font read from the XML attributes, except in the layout editor.
 */
package com.banking.bankinglibrary.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.banking.bankinglibrary.R;

import fonts.FontLoader;

/**
 * EditTextClear is an extension of EditText which provides an 'x' which clears the text in the
 * field, and a magnifying glass when no text is present.
 */
public class EditTextClear extends EditText {
    public Drawable clearIcon;
    public Drawable searchIcon;

    public EditTextClear(Context context) {
        super(context);
        setupAppearance();
    }

    public EditTextClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAppearance();
        if (!this.isInEditMode()) {
            Typeface tf = FontLoader.loadTypefaceFromAttrs(context, attrs);
            if (tf != null)
                setTypeface(tf);
        }
    }

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAppearance();

        if (!this.isInEditMode()) {
            Typeface tf = FontLoader.loadTypefaceFromAttrs(context, attrs);
            if (tf != null)
                setTypeface(tf);
        }
    }

    // Show or hide the search icon based on whether there is text in the Edit Text
    public final void updateClearIcon() {
        // Top and bottom drawables (indices 1 and 3) are kept; only left and right are swapped, so
        // the two icons never show together.
        if (getText().toString().equals("")) {
            setCompoundDrawables(this.searchIcon, getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(null, getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void setupAppearance() {
        clearIcon = getResources().getDrawable(R.drawable.icon_x);
        searchIcon = getResources().getDrawable(R.drawable.icon_search);
        setHintTextColor(getResources().getColor(R.color.search_text_hint_color_light));
        setTextColor(getResources().getColor(R.color.search_text_color_light));
        setBackground(getResources().getDrawable(R.drawable.textfield_holo_white));
        // setCompoundDrawables draws each icon at its own bounds, so without these the icons would
        // have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        // Runs after the bounds are set so the initial search icon is visible.
        updateClearIcon();

        // These listeners replace any touch listener set before, and a later setOnTouchListener
        // call would in turn remove the clear behaviour.
        setOnTouchListener(new ClearDrawableTouchListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
    }

    // Implement the OnTouchListener
    private class ClearDrawableTouchListener implements OnTouchListener {
        private EditTextClear editText;

        public ClearDrawableTouchListener(final EditTextClear editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditTextClear et = this.editText;
            // A right drawable exists only while text is present, so touches on an empty field
            // pass straight through.
            if (et.getCompoundDrawables()[2] == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // The hit area is the strip between the icon's left edge and the right padding; e.g.
            // width 600, right padding 20 and a 48 px icon clear the text for x above 532.
            // Returning false lets the field also handle the touch normally.
            if (event.getX() > et.getWidth() - et.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                et.setText("");
                // setText already triggers the watcher; this call repeats the refresh directly.
                updateClearIcon();
            }
            return false;
        }
    }

    // Implement the TextWatcher
    private class ClearTextWatcher implements TextWatcher {
        private EditTextClear editText;

        public ClearTextWatcher(final EditTextClear editText) {
            this.editText = editText;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Runs on every text change, including the clear made by the touch listener.
            editText.updateClearIcon();
        }

    }
}

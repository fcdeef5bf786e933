/*
 * A text field that can show a value partly hidden by a run of mask characters while holding the
 * real value in unmaskedText. The mask length, character and side come from one of two
 * configuration objects, chosen by Utils.isUniversalLoginEnabled. setMaskedText swaps in the
 * masked display; while it is shown, any edit or delete key press clears the whole field instead
 * of editing it. The listener is detached around each programmatic setText so that change does not
 * trigger the clearing.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.util.Collections;

public class EditTextMasking extends MyEditText implements TextWatcher, View.OnKeyListener {
    public boolean maskActive;
    public String unmaskedText;
    public String maskString;
    public boolean maskLeading;
    public String maskCharacter;


    public EditTextMasking(Context context) {
        super(context);
        initMasking();
    }

    public EditTextMasking(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMasking();
    }

    public EditTextMasking(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMasking();
    }

    /**
     * Defaults are a length of 4, '*' and masking at the end. The universal-login path keeps the
     * defaults when its configuration is null; the other path requires a configuration with a user
     * id and falls back only when the mask itself is null.
     */
    public final void initMasking() {
        int maskLength = 4;
        this.maskCharacter = "*";
        this.maskLeading = false;
        if (Utils.isUniversalLoginEnabled()) {
            LoginPageConfiguration config = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            if(config != null) {
               maskLength = config.getMaskCharactersLength();
               this.maskCharacter = config.getMaskCharacter();
               this.maskLeading = config.isMaskLeading();
            }
        } else {
            CredentialConfiguration config = (CredentialConfiguration) ServiceLocator.getConfiguration(CredentialConfiguration.class);
            CredentialConfiguration.Mask mask = config.getUserId().getMask();

            if (mask != null) {
                maskLength = mask.getLength();
                this.maskCharacter = mask.getCharacter();
                this.maskLeading = mask.isLeading();
            }
        }
        // e.g. a length of 4 with '*' gives ****.
        this.maskString = String.join("", Collections.nCopies(maskLength, this.maskCharacter));
        this.setOnKeyListener(this);
        this.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete while masked wipes the whole value rather than one character; returning false
        // still lets the key reach normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            if (this.getText() != null && this.maskActive) {
                setUnmaskedText(null);
            }
        }

        return false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Every user edit is recorded as the real value; if the mask was showing, the field is
        // then cleared and the recorded value becomes null.
        this.unmaskedText = s.toString();
        if (this.maskActive) {
            setUnmaskedText(null);
        }
    }

    /**
     * The listener is removed around setText so this change is not recorded again by
     * afterTextChanged. Passing null leaves unmaskedText null, so getUnmaskedText can return null
     * after a clear.
     */
    public void setUnmaskedText(String text) {
        this.removeTextChangedListener(this);
        this.setText(text);
        this.unmaskedText = text;
        this.addTextChangedListener(this);
        this.maskActive = false;
    }

    public void setMaskedText(String text) {
        this.removeTextChangedListener(this);
        if (!Utils.isBlank(text)) {
            String maskedText = text;
            // Values no longer than the mask are shown in full. Example with mask ****: 12345678
            // shows as 1234**** by default and as ****5678 when masking is leading, while 1234
            // shows unchanged.
            if (text.length() < this.maskString.length() + 1) {
                maskedText = text;
            } else if (this.maskLeading) {
                maskedText = this.maskString + text.substring(this.maskString.length());
            } else {
                maskedText = text.substring(0, text.length() - this.maskString.length()) + this.maskString;
            }
            this.setText(maskedText);
            this.unmaskedText = text;
            this.addTextChangedListener(this);
            this.maskActive = true;
        } else {
            // A blank value is shown and stored as an empty string, with the mask marked inactive.
            setUnmaskedText("");
        }
    }

    public String getUnmaskedText() {
        return this.unmaskedText;
    }
}

package com.banking.bankinglibrary.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

public final class SendMoneyTextWatcher implements TextWatcher {
  public final P2PSendMoneyFragment fragment;

  public SendMoneyTextWatcher(P2PSendMoneyFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // Remaining characters can go negative if the field lets text exceed characterLimit; e.g. a
    // limit of 140 with 150 characters typed shows -10.
    this.fragment.remainingCharacters = this.fragment.characterLimit - editable.length();
    TextView view = (TextView)this.fragment.findViewByIdSafe(R.id.character_count);
    view.setText(Integer.toString(this.fragment.remainingCharacters));
    // The message is stored after the counter update, so the fragment always holds the latest full
    // text.
    this.fragment.message = editable.toString();
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // nothing to do before text changes
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // nothing to do on text change
  }
}

/*
 * Builds an AlertDialog with a custom title view and one text field. It reads the title, button
 * labels, hint and default value from the arguments, and the labels fall back to string resources.
 * The public fields inputType, inputFilters and listener must be set before the dialog is created
 * if they are to shape the field. Pressing the keyboard's done or Enter hands the text to the
 * listener and dismisses, while the buttons go to PositiveListener and NegativeListener. The
 * instance is retained across configuration changes, so these fields persist.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;

public class TextInputDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {

  /**
   * Interface to listen for dialog responses
   */
  public interface TextInputListener {
    void onTextEntered(String textEntered);

    void onCancelled();
  }

  /**
   * May be null; onEditorAction then just dismisses without reporting the text.
   */
  public TextInputListener listener;

  /**
   * Null keeps the filters the field has from its layout.
   */
  public InputFilter[] inputFilters;

  /**
   * Defaults to 0, which is InputType.TYPE_NULL and means the layout's input type is kept.
   */
  public int inputType;

  public TextInputDialogFragment() {
    // keep this fragment across configuration changes
    setRetainInstance(true);
  }

  /**
   * Reads the field straight from the live dialog, so it returns "" before the dialog exists or
   * after it is gone.
   */
  public final String getInputText() {
    if (getDialog() != null) {
      final TextInputEditText textInput = getDialog().findViewById(R.id.text_input);
      return textInput.getText().toString();
    }
    return "";
  }

  @Override
  public final Dialog onCreateDialog(final Bundle bundle) {
    final String title = getArguments().getString("TITLE", "");
    final String positiveText =
        getArguments().getString("POSITIVE_BUTTON_LABEL", Utils.getStringResource(R.string.dialog_fragment_positive_button));
    final String negativeText =
        getArguments().getString("NEGATIVE_BUTTON_LABEL", Utils.getStringResource(R.string.dialog_fragment_negative_button));
    final String hint = getArguments().getString("HINT", "");
    final String defaultValue = getArguments().getString("DEFAULT_VALUE", "");

    final LayoutInflater inflater = LayoutInflater.from(getActivity());
    final View titleLayout = inflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);
    // set up the (View) input text field
    final View inputLayout = inflater.inflate(R.layout.dialog_fragment_text_input_layout,
                                              null);
    final com.banking.bankinglibrary.tab.components.TextView titleText = titleLayout.findViewById(R.id.title);

    titleText.setText(title);

    final TextInputEditText textInput = inputLayout.findViewById(R.id.text_input);

    if (inputType != InputType.TYPE_NULL) {
      textInput.setInputType(inputType);
    }

    if (inputFilters != null) {
      textInput.setFilters(inputFilters);
    }

    // Set hint and default value
    if (!hint.isEmpty()) {
      textInput.setHint(hint);
    }
    // An empty default leaves the field blank, so the hint shows.
    if (!defaultValue.isEmpty()) {
      textInput.setText(defaultValue);
    }
    // Puts the cursor after any default text, e.g. at 5 for "12345", or at 0 for an empty field.
    textInput.setSelection(textInput.length());

    // submit the text on the keyboard's done or enter action
    textInput.setOnEditorActionListener(this);

    return new AlertDialog.Builder(getActivity())
        .setCustomTitle(titleLayout)
        .setView(inputLayout)
        .setPositiveButton(positiveText, new PositiveListener(this))
        .setNegativeButton(negativeText, new NegativeListener(this))
        .create();
  }

  @Override
  public final void onDestroyView() {
    final Dialog dialog = getDialog();
    // a retained dialog must not send its dismiss message when its view is destroyed
    if (dialog != null && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }

    super.onDestroyView();
  }

  @Override
  public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
    // keyEvent is null for plain IME actions, hence the null check. Returning true consumes the
    // action, and false leaves other actions to the editor.
    if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
      if(listener != null) {
        listener.onTextEntered(getInputText());
      }
      dismiss();
      return true;
    }
    return false;
  }
}

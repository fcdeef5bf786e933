/*
 * Shows a dialog with no window title whose texts and up to three buttons all come from the
 * arguments bundle, read under the MCW_ keys when the view is created. Each button appears only
 * when it has both a non-empty label and a non-null parcelable event. Its listener dismisses this
 * fragment and then posts that event. Callers set the arguments first and then call show.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;

public class McwDialogFragment extends DialogFragment {

  /**
   * Container id 0 places the fragment in no layout, so the DialogFragment shows it in its own
   * window. commit() only schedules the transaction, and throws IllegalStateException if called
   * after the host's state was saved.
   */
  public final void show(final FragmentManager manager) {
    final FragmentTransaction ft = manager.beginTransaction();
    ft.add(0, this, "MCWDialogFragment");
    ft.commit();
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    this.dismiss();
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no window title, the layout's own title view carries the title.
    this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // getArguments() must not be null here. A missing key yields null, which hides the title or
    // the matching button.
    final String title = getArguments().getString("MCW_TITLE");
    final String message = getArguments().getString("MCW_MESSAGE");
    final String positiveLabel = getArguments().getString("MCW_POSITIVE_LABEL");
    final DialogConfirmationEvent positiveEvent = getArguments().getParcelable("MCW_POSITIVE_EVENT");
    final String negativeLabel = getArguments().getString("MCW_NEGATIVE_LABEL");
    final DialogRejectionEvent negativeEvent = getArguments().getParcelable("MCW_NEGATIVE_EVENT");
    final String neutralLabel = getArguments().getString("MCW_NEUTRAL_LABEL");
    final DialogNeutralEvent neutralEvent = getArguments().getParcelable("MCW_NEUTRAL_EVENT");

    final View dialogView = inflater.inflate(R.layout.mcw_dialog_layout, container, false);

    final TextView tvTitle = dialogView.findViewById(R.id.mcw_popup_title);
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setVisibility(View.VISIBLE);
      tvTitle.setText(title);
    } else {
      tvTitle.setVisibility(View.GONE);
    }

    final TextView tvMessage = dialogView.findViewById(R.id.mcw_popup_text);
    tvMessage.setText(message);

    final Button cancelBtn = dialogView.findViewById(R.id.mcw_popup_cancel_btn);
    // Example: a label "No" with no MCW_NEGATIVE_EVENT hides the button; the two checks below
    // follow the same rule.
    if (!TextUtils.isEmpty(negativeLabel) && negativeEvent != null) {
      cancelBtn.setVisibility(View.VISIBLE);
      cancelBtn.setText(negativeLabel);
      cancelBtn.setClickable(true);
      cancelBtn.setOnClickListener(new RejectionClickListener(this, negativeEvent));
    } else {
      cancelBtn.setVisibility(View.GONE);
    }

    final Button confirmBtn = dialogView.findViewById(R.id.mcw_popup_confirm_btn);
    if (!TextUtils.isEmpty(positiveLabel) && positiveEvent != null) {
      confirmBtn.setVisibility(View.VISIBLE);
      confirmBtn.setText(positiveLabel);
      confirmBtn.setClickable(true);
      confirmBtn.setOnClickListener(new ConfirmationClickListener2(this, positiveEvent));
    } else {
      confirmBtn.setVisibility(View.GONE);
    }

    final Button neutralBtn = dialogView.findViewById(R.id.mcw_popup_neutral_btn);
    if (!TextUtils.isEmpty(neutralLabel) && neutralEvent != null) {
      neutralBtn.setVisibility(View.VISIBLE);
      neutralBtn.setText(neutralLabel);
      neutralBtn.setClickable(true);
      neutralBtn.setOnClickListener(new NeutralClickListener(this, neutralEvent));
    } else {
      neutralBtn.setVisibility(View.GONE);
    }
    return dialogView;
  }
}

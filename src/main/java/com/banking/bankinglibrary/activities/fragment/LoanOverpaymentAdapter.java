package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.ArrayList;

/**
 * Sets the content description of the item at the given position to the string representation of the list item as
 * defined by the toString() method of the corresponding element. Allows TalkBack to read the item.
 */
public final class LoanOverpaymentAdapter extends ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption> {
  /**
   * Constructs a new array adapter for the current context.
   *
   * @param context The current context.
   * @param textViewResourceId The resource ID for a layout file containing a TextView to use when instantiating views.
   * @param itemArrayList The objects to represent in the ListView.
   */
  public LoanOverpaymentAdapter(FragmentActivity context, int textViewResourceId, ArrayList itemArrayList) {
    super(context, textViewResourceId, itemArrayList);
  }

  /**
   * Returns the view for the item at the specified position, with its content description set to the item's text.
   *
   * @param position The position of the item in the data set.
   * @param convertView The View to recycle, if it exists.
   * @param parent The ViewGroup that this views attaches to.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The base view is kept and only its content description is added, so TalkBack reads the
    // option text.
    View itemView = super.getView(position, convertView, parent);

    TransferUtils.LoanOverpaymentDisplayOption item = this.getItem(position);
    // Null items keep whatever description the recycled view already had.
    if (item != null) {
      itemView.setContentDescription(item.toString());
    }

    return itemView;
  }
}

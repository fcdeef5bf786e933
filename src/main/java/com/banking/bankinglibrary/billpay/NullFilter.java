package com.banking.bankinglibrary.billpay;

import android.widget.Filter;

// A Filter that performs no filtering, so the drop-down keeps showing all values
public final class NullFilter extends Filter {
  @Override
  public FilterResults performFiltering(CharSequence constraint) {
    // Returning null with publishResults doing nothing leaves the adapter's full list shown for
    // any typed constraint.
    return null;
  }

  @Override
  public void publishResults(CharSequence constraint, FilterResults results) {
    // Do nothing
  }
}

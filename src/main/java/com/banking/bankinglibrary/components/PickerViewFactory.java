/*
 * Builds a picker view from a layout resource: a titled ListView backed by a BillPayPayeeAdapter
 * over the given items, with row clicks sent to onItemClickListener.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.BillPayPayeeAdapter;

import java.util.ArrayList;

import theme.ThemeColors;

public final class PickerViewFactory {
    public final Context context;
    /**
     * Read when inflatePicker runs, so it must be set beforehand. A list built earlier keeps the
     * listener it was given, and null leaves rows without click handling.
     */
    public AdapterView.OnItemClickListener onItemClickListener = null;

    public PickerViewFactory(Context context) {
        this.context = context;
    }

    public final View inflatePicker(int resId, String pickerTitle, ArrayList items) {
        // Inflated with no parent, so the caller attaches the returned view. The layout must
        // contain R.id.list and R.id.title, which are used without null checks, while
        // existing_payee_title is optional.
        View inflatedView = LayoutInflater.from(context).inflate(resId, null);
        ListView listView = (ListView) inflatedView.findViewById(R.id.list);
        TextView titleView = inflatedView.findViewById(R.id.title);
        TextView existingPayeeTitle = inflatedView.findViewById(R.id.existing_payee_title);
        // The existing-payee header is only ever made visible here, when there is at least one
        // item; with none, it keeps the visibility set in the layout.
        if (existingPayeeTitle != null && items.size() > 0) {
            existingPayeeTitle.setVisibility(View.VISIBLE);
        }
        // A null or empty title hides the title view entirely (GONE). Otherwise the title is shown
        // on the theme header colour and also set as the view's content description for
        // accessibility.
        if (!TextUtils.isEmpty(pickerTitle)) {
            titleView.setText(pickerTitle);
            titleView.setContentDescription(pickerTitle);
            titleView.setBackgroundColor(ThemeColors.getHeaderColor());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        BillPayPayeeAdapter billPayPayeeAdapter = new BillPayPayeeAdapter(context, R.id.bill_pay_picker_cell_primary_label, items);
        listView.setAdapter(billPayPayeeAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        return inflatedView;
    }
}

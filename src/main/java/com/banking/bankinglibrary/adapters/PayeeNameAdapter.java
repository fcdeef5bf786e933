/*
 * Lists payee names, with one inflated payee row per name. Each row puts the name into its text
 * view and also uses it as the accessibility description.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;

public final class PayeeNameAdapter extends ArrayAdapter<CharSequence> {
    public final Context context;

    public PayeeNameAdapter(FragmentActivity fragmentActivity, int resource, ArrayList arrayList) {
        super(fragmentActivity, resource, arrayList);
        context = fragmentActivity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        CharSequence payeeName = getItem(position);
        if (view == null) {
            // Inflating against the parent with attach set to false applies the parent's layout
            // parameters while leaving it to the list to add the row.
            view = LayoutInflater.from(context).inflate(R.layout.billpay_common_payee_row, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.payee_name);
        textView.setText(payeeName);
        textView.setContentDescription(payeeName);
        return view;
    }
}

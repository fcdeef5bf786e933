/*
 * Lists scheduled bill payments under section headers, each row showing payee name, masked account
 * number and amount. The SectionHeaderProvider methods group rows by header id. Every pending
 * payment shares id 0, and other payments are grouped by their delivery-date label. Pending rows
 * are drawn in italics.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import app.banking.AccessibilityUtils;

import theme.ThemeColors;
import app.headers.SectionHeaderProvider;

import java.util.List;

public final class BillPaymentAdapter extends ArrayAdapter<BillPaymentViewModel> implements SectionHeaderProvider {

    public final LayoutInflater inflater;

    public BillPaymentAdapter(Context context, List<BillPaymentViewModel> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        BillPaymentViewModel billPaymentViewModel = getItem(position);
        if (!billPaymentViewModel.isPending()) {
            return billPaymentViewModel.getDeliveryDateLabel().hashCode();
        }
        return 0L;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BillPaymentViewModel billPaymentViewModel = getItem(position);
        if (view == null) {
            view = inflater.inflate(R.layout.bill_pay_list_items_header, parent, false);
        }
        TextView headerText = view.findViewById(R.id.bill_pay_items_header_text);
        headerText.setText(billPaymentViewModel.getDeliveryDateLabel());
        headerText.setContentDescription(billPaymentViewModel.getDeliveryDateLabel());
        headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View convertView = view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bill_pay_scheduled_payment_row, parent, false);
            viewHolder.nickNameView = convertView.findViewById(R.id.bill_pay_payee_nick_name);
            viewHolder.accountNumberView = convertView.findViewById(R.id.bill_pay_payee_account_number);
            viewHolder.amountView = convertView.findViewById(R.id.bill_pay_scheduled_payment_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BillPaymentViewModel item = getItem(position);
        // The typeface is set in both branches, so a recycled row does not stay italic after
        // showing a pending payment.
        if (item.isPending()) {
            viewHolder.nickNameView.setTypeface(null, Typeface.ITALIC);
            viewHolder.accountNumberView.setTypeface(null, Typeface.ITALIC);
            viewHolder.amountView.setTypeface(null, Typeface.ITALIC);
        } else {
            viewHolder.nickNameView.setTypeface(null, Typeface.NORMAL);
            viewHolder.accountNumberView.setTypeface(null, Typeface.NORMAL);
            viewHolder.amountView.setTypeface(null, Typeface.NORMAL);
        }
        viewHolder.nickNameView.setText(item.payeeName);
        viewHolder.nickNameView.setContentDescription(item.payeeName);
        // Formatted through a resource that adds a leading space before the masked number.
        viewHolder.accountNumberView.setText(Utils.getFormattedString(R.string.string_with_leading_space, item.getMaskedPayeeAccountNumber()));
        viewHolder.accountNumberView.setContentDescription(Utils.getFormattedString(R.string.string_with_leading_space, item.getMaskedPayeeAccountNumber()));
        // The visible amount goes through formatCurrency, and the spoken description through
        // AccessibilityUtils.formatAmount.
        viewHolder.amountView.setText(Utils.formatCurrency(item.amount));
        viewHolder.amountView.setContentDescription(AccessibilityUtils.formatAmount(item.amount));
        return convertView;
    }
    /**
     * Holds the three text views of one row and is stored in the row's tag.
     */
    public final static class ViewHolder {
        public TextView nickNameView;
        public TextView accountNumberView;
        public TextView amountView;
    }
}

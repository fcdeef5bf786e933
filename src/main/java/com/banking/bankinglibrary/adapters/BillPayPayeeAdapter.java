package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import theme.ThemeColors;

import app.headers.SectionHeaderProvider;

import app.display.SectionItem;

import java.util.ArrayList;

/**
 * Payee list with sticky section headers and fast-scroll indexing by section title.
 */
public final class BillPayPayeeAdapter<T extends SectionItem> extends ArrayAdapter implements SectionHeaderProvider, SectionIndexer {
    /**
     * Section titles are collected in item order; duplicate titles are added again, and empty
     * titles are skipped.
     */
    public final ArrayList<String> sectionTitles = new ArrayList<>();
    public LayoutInflater inflater;
    public ArrayList<T> items;

    public BillPayPayeeAdapter(Context context, int i, ArrayList<T> arrayList) {
        super(context, i, arrayList);
        items = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (SectionItem sectionItem2 : items) {
            String a2 = sectionItem2.getSectionTitle();
            if (!TextUtils.isEmpty(a2)) {
                sectionTitles.add(a2);
            }
        }
    }

    @Override
    public final long getHeaderId(int i) {
        // Rows whose titles are equal share a header id; a null title throws here.
        return (long) ((SectionItem) items.get(i)).getSectionTitle().hashCode();
    }

    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewGroup) {
        SectionItem sectionItem2 = (SectionItem) items.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.list_header_layout, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.header_text);
        textView.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
        textView.setText(sectionItem2.getSectionTitle());
        return view;
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final int getPositionForSection(int i) {
        // An out-of-range section is clamped into range; with no sections, size - 1 is -1 and get
        // throws.
        if (i >= sectionTitles.size()) {
            i = sectionTitles.size() - 1;
        } else if (i < 0) {
            i = 0;
        }
        String str = (String) sectionTitles.get(i);
        for (int i2 = 0; i2 < items.size(); i2++) {
            if (str.equals(((SectionItem) items.get(i2)).getSectionTitle())) {
                return i2;
            }
        }
        // Falls back to the first row when no item has the title.
        return 0;
    }

    @Override
    public final int getSectionForPosition(int i) {
        // The position is clamped against the number of items.
        if (i >= items.size()) {
            i = items.size() - 1;
        } else if (i < 0) {
            i = 0;
        }
        // indexOf returns the first match, or -1 when the item's title was empty and was skipped.
        return sectionTitles.indexOf(((SectionItem) items.get(i)).getSectionTitle());
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PayeeViewHolder payeeViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.bill_pay_picker_item_cell, null);
            payeeViewHolder = new PayeeViewHolder();
            payeeViewHolder.primaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_info);
            payeeViewHolder.primaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_label);
            payeeViewHolder.secondaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_info);
            payeeViewHolder.secondaryConjunction = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_conjunction);
            payeeViewHolder.secondaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_label);
            payeeViewHolder.icon = (ImageView) view.findViewById(R.id.image_icon);
            view.setTag(payeeViewHolder);
        } else {
            payeeViewHolder = (PayeeViewHolder) view.getTag();
        }
        SectionItem sectionItem2 = (SectionItem) items.get(i);
        // Optional views are hidden first so recycled rows lose values from their earlier payee.
        payeeViewHolder.primaryInfo.setVisibility(8);
        String number = sectionItem2.getNumber();
        // A number that is only whitespace counts as missing.
        if (!(number == null || TextUtils.isEmpty(number.trim()))) {
            payeeViewHolder.primaryInfo.setVisibility(0);
            payeeViewHolder.primaryInfo.setText(number);
            payeeViewHolder.primaryInfo.setContentDescription(number);
        }
        payeeViewHolder.primaryLabel.setText(sectionItem2.getName());
        payeeViewHolder.primaryLabel.setContentDescription(sectionItem2.getName());
        if (sectionItem2.isEBillEnabled()) {
            ImageView imageView = payeeViewHolder.icon;
            int i2 = R.drawable.ebill;
            String stringResource = Utils.getStringResource(R.string.bill_pay_payee_options_e_bill);
            imageView.setVisibility(0);
            imageView.setImageResource(i2);
            imageView.setColorFilter(ThemeColors.getIconTintColor());
            imageView.setContentDescription(stringResource);
        } else {
            payeeViewHolder.icon.setVisibility(8);
        }
        payeeViewHolder.secondaryLabel.setText(sectionItem2.getSecondaryLabel());
        payeeViewHolder.secondaryLabel.setContentDescription(sectionItem2.getSecondaryLabel());
        payeeViewHolder.secondaryInfo.setVisibility(8);
        payeeViewHolder.secondaryConjunction.setVisibility(8);
        if (sectionItem2.hasSecondaryInfo()) {
            payeeViewHolder.secondaryInfo.setVisibility(0);
            payeeViewHolder.secondaryConjunction.setVisibility(0);
            payeeViewHolder.secondaryInfo.setText(sectionItem2.getSecondaryInfo());
            payeeViewHolder.secondaryInfo.setContentDescription(sectionItem2.getSecondaryInfo());
        }
        return view;
    }

    public static final class PayeeViewHolder {
        public ImageView icon;
        public TextView primaryInfo;
        public TextView primaryLabel;
        public TextView secondaryConjunction;
        public TextView secondaryInfo;
        public TextView secondaryLabel;
    }
}

/*
 * Adapts a list of SectionItem payees for a sectioned, indexable list. Each row shows the payee
 * name, an optional number, an e-bill icon and optional secondary text, and a header view shows
 * the item's section title. Section titles are collected once in the constructor, and that list
 * backs the SectionIndexer methods, which map between section indexes and item positions by
 * comparing titles. Header ids are derived from the title's hash, so items that share a title
 * report the same header.
 */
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

public final class BillPayPayeeAdapter<T extends SectionItem> extends ArrayAdapter implements SectionHeaderProvider, SectionIndexer {
    /**
     * Filled in item order, with one entry per item whose title is non-empty and no removal of
     * repeats. If three items share a title, it appears three times, and indexOf finds the first
     * of them.
     */
    public final ArrayList<String> sectionTitles = new ArrayList<>();
    public LayoutInflater inflater;
    public ArrayList<T> items;

    public BillPayPayeeAdapter(Context context, int resource, ArrayList<T> arrayList) {
        super(context, resource, arrayList);
        // The same list instance is kept, so getView sees later changes to it, but sectionTitles
        // is built only here and is not refreshed afterwards.
        items = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (SectionItem sectionItem : items) {
            String title = sectionItem.getSectionTitle();
            if (!TextUtils.isEmpty(title)) {
                sectionTitles.add(title);
            }
        }
    }

    @Override
    public final long getHeaderId(int position) {
        // Equal titles hash equally, so every row with the same title reports the same header id.
        return (long) ((SectionItem) items.get(position)).getSectionTitle().hashCode();
    }

    @Override
    public final View getHeaderView(int position, View view, ViewGroup viewGroup) {
        SectionItem sectionItem = (SectionItem) items.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.list_header_layout, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.header_text);
        // The theme header color is applied on every bind, so a recycled header view also picks up
        // the current color.
        textView.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
        textView.setText(sectionItem.getSectionTitle());
        return view;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getPositionForSection(int section) {
        // Out-of-range sections are clamped. For example, section 5 with three titles becomes 2,
        // and section -2 becomes 0.
        if (section >= sectionTitles.size()) {
            section = sectionTitles.size() - 1;
        } else if (section < 0) {
            section = 0;
        }
        String sectionTitle = sectionTitles.get(section);
        // A linear scan returns the first item whose title matches. It returns 0 when no item
        // matches.
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            if (sectionTitle.equals(((SectionItem) items.get(itemIndex)).getSectionTitle())) {
                return itemIndex;
            }
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // The position is clamped against the number of items.
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        // Returns -1 when the item's title was empty and so was never collected.
        return sectionTitles.indexOf(((SectionItem) items.get(position)).getSectionTitle());
    }

    @Override
    public final Object[] getSections() {
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        PayeeViewHolder payeeViewHolder;
        // A holder is created once per inflated cell and kept as its tag, so recycled cells skip
        // the findViewById lookups.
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
        SectionItem sectionItem = (SectionItem) items.get(position);
        // Optional views are hidden before being conditionally shown, so a recycled cell does not
        // keep the previous payee's visibility. The number is shown only when it has
        // non-whitespace text.
        payeeViewHolder.primaryInfo.setVisibility(View.GONE);
        String number = sectionItem.getNumber();
        if (!(number == null || TextUtils.isEmpty(number.trim()))) {
            payeeViewHolder.primaryInfo.setVisibility(View.VISIBLE);
            payeeViewHolder.primaryInfo.setText(number);
            payeeViewHolder.primaryInfo.setContentDescription(number);
        }
        payeeViewHolder.primaryLabel.setText(sectionItem.getName());
        payeeViewHolder.primaryLabel.setContentDescription(sectionItem.getName());
        // E-bill payees get a tinted icon whose content description is the e-bill string resource;
        // other payees get no icon.
        if (sectionItem.isEBillEnabled()) {
            ImageView imageView = payeeViewHolder.icon;
            String stringResource = Utils.getStringResource(R.string.bill_pay_payee_options_e_bill);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ebill);
            imageView.setColorFilter(ThemeColors.getIconTintColor());
            imageView.setContentDescription(stringResource);
        } else {
            payeeViewHolder.icon.setVisibility(View.GONE);
        }
        payeeViewHolder.secondaryLabel.setText(sectionItem.getSecondaryLabel());
        payeeViewHolder.secondaryLabel.setContentDescription(sectionItem.getSecondaryLabel());
        // The secondary info and its conjunction are shown or hidden together, and only when
        // hasSecondaryInfo is true.
        payeeViewHolder.secondaryInfo.setVisibility(View.GONE);
        payeeViewHolder.secondaryConjunction.setVisibility(View.GONE);
        if (sectionItem.hasSecondaryInfo()) {
            payeeViewHolder.secondaryInfo.setVisibility(View.VISIBLE);
            payeeViewHolder.secondaryConjunction.setVisibility(View.VISIBLE);
            payeeViewHolder.secondaryInfo.setText(sectionItem.getSecondaryInfo());
            payeeViewHolder.secondaryInfo.setContentDescription(sectionItem.getSecondaryInfo());
        }
        return view;
    }

    /**
     * Caches the six child views of a payee cell.
     */
    public static final class PayeeViewHolder {
        public ImageView icon;
        public TextView primaryInfo;
        public TextView primaryLabel;
        public TextView secondaryConjunction;
        public TextView secondaryInfo;
        public TextView secondaryLabel;
    }
}

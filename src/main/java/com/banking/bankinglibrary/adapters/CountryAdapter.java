/*
 * Fills country list rows with a flag, name and dial code, and highlights the row whose country
 * equals selectedCountry. The constructor keeps the passed list as countries and gets a layout
 * inflater from the context; getItem and getView read rows from that list. Rows are reused through
 * a CountryViewHolder stored as the view tag, so child views are looked up only when a row is
 * first inflated.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.CountryUtils;

import java.util.ArrayList;
import java.util.List;

public final class CountryAdapter extends ArrayAdapter {
    public final Context context;
    public final List<CountryUtils.Country> countries;
    public CountryUtils.Country selectedCountry;
    public final LayoutInflater inflater;

    /**
     * objects is a raw ArrayList stored as a list of Country, so every element must be a
     * CountryUtils.Country or the cast in getView fails.
     */
    public CountryAdapter(Context context, int resource, int textViewResourceId,
                          ArrayList objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        countries = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        CountryViewHolder holder;
        CountryUtils.Country country = countries.get(position);

        // A new row is inflated without a parent and its three child views are cached in a holder
        // on its tag; a recycled row hands back that holder.
        if (convertView == null) {
            holder = new CountryViewHolder();

            row = inflater.inflate(R.layout.country_list_row, null);
            holder.flagView = (ImageView) row.findViewById(R.id.country_flag);
            holder.nameView = (TextView) row
                    .findViewById(R.id.country_name);
            holder.codeView = (TextView) row.findViewById(R.id.country_code);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (CountryViewHolder) row.getTag();
        }

        // A flagResId of -1 marks a country with no flag image; any other value is used as the
        // flag's drawable resource.
        if (country.flagResId == -1) {
            holder.flagView.setImageResource(context.getResources().getColor(R.color.transparent));
        } else {
            holder.flagView.setImageResource(country.flagResId);
        }

        holder.nameView.setText(country.name);
        holder.codeView.setText(country.dialCode);

        // Both branches set the background, so a reused row does not keep the highlight of the
        // country it showed before.
        if (country.equals(selectedCountry)) {
            row.setBackgroundResource(R.color.country_list_item_selected);
        } else {
            row.setBackgroundResource(R.color.country_list_item_fill);
        }

        return row;
    }

    public static final class CountryViewHolder {
        public ImageView flagView;
        public TextView nameView;
        public TextView codeView;
    }
}

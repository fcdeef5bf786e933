/*
 * Shows CompositeKey options as rows with an HTML-rendered label, a tinted icon and a checked
 * state, where a row is checked only if its option equals selectedOption. The list passed in is
 * held both by ArrayAdapter and by the options field, and getCount, getItem and getItemId read the
 * field, treating a null list as empty. setSelectedOption stores the choice and redraws.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.CompositeKey;

import java.util.ArrayList;
import java.util.List;

public final class CheckableOptionAdapter extends ArrayAdapter<CompositeKey> {
    /**
     * The same list instance the constructor hands to ArrayAdapter, so both see the same elements;
     * count and items are read from here.
     */
    public List<CompositeKey> options = new ArrayList<CompositeKey>();

    public final Context context;

    public CompositeKey selectedOption;

    public CheckableOptionAdapter(FragmentActivity activity, List<CompositeKey> options) {
        super(activity, R.layout.checkable_option_layout, options);
        this.options = options;
        this.context = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompositeKey option = getItem(position);
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from( this.context );
            convertView = inflater.inflate(R.layout.checkable_option_layout, parent,false);
        }

        // Populate label text
        TextView labelViewText = (TextView) convertView.findViewById(R.id.checkable_option_label);
        // The label is the option's secondKey parsed as HTML, so any markup in it is rendered
        // rather than shown as text.
        labelViewText.setText(Html.fromHtml(option.secondKey));


        // Style the checkable_option_icon
        ImageView icon = (ImageView) convertView.findViewById(R.id.checkable_option_icon);
        icon.setColorFilter(ThemeColors.getIconTint());

        // The root view of the inflated layout must be a CheckableLayout. The checked
        // state is set in both branches because views are recycled.
        if (option.equals(selectedOption)){
            ((com.banking.bankinglibrary.components.CheckableLayout)convertView).setChecked(true);
        }else{
            ((com.banking.bankinglibrary.components.CheckableLayout)convertView).setChecked(false);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the option's hashCode, so it follows the item rather than its position;
        // options with equal hashes share an id.
        return options != null ? options.get(position).hashCode() : 0;
    }


    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public CompositeKey getItem(int position){
        return options ==  null ? null :
                options.get(position);
    }

    /**
     * Passing null leaves every row unchecked, since under the equals contract an option never
     * equals null.
     */
    public void setSelectedOption(CompositeKey option){
        selectedOption = option;
        notifyDataSetChanged();
    }
}

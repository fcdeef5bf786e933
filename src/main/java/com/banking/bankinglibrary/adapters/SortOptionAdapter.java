/*
 * Lists sort choices as rows with a main text, an optional subtext and a radio button, where each
 * string item packs both texts separated by '~'. A row's radio button is checked when its position
 * equals the index saved under LIST_SELECTED_INDEX in PrefsStore.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.banking.PrefsStore;

import com.banking.bankinglibrary.R;

public final class SortOptionAdapter extends ArrayAdapter<String> {
    public final Context context;

    public SortOptionAdapter(Context context, String[] objects) {
        super(context, 0 , 0, objects);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_sortby_row, null);
        }

        //Line1=LineData[0]~Line2=LineData[1]
        String string = getItem(position);
        // "Date~Newest first" splits into the main text "Date" and the subtext "Newest first"; a
        // string with no '~' gives one element and a blank subtext.
        String lineValues[] = string.split("~");

        //lineValues[0] = main text
        TextView view = (TextView)convertView.findViewById(R.id.txt_maintext);
        view.setText(lineValues[0]);

        //lineValues[1] = optional subtext
        view = (TextView)convertView.findViewById(R.id.txt_subtext);
        if(lineValues.length > 1)
            view.setText(lineValues[1]);
        else
            view.setText("");

        //Check the radio button if the saved list index matches position
        RadioButton rb =(RadioButton)convertView.findViewById(R.id.radio_sort_list);
        // The saved index is read again for each row, so a newly saved value shows once the list
        // redraws; both branches set the button because rows are reused.
        int savedListIndex = PrefsStore.getInt("LIST_SELECTED_INDEX");
        if(position == savedListIndex)
            rb.setChecked(true);
        else
            rb.setChecked(false);
        return convertView;
    }
}

/*
 * Shows nearby locations as list cells with a distance, a localized type label and a trimmed name,
 * using a view holder to avoid repeated view lookups. getView fills a cell from the location at
 * its position. It also marks the cell activated when that position equals selectedDetail.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class LocationAdapter extends ArrayAdapter {

    public final List<Location> locations;
    public final LayoutInflater inflater;
    /** Position of the location whose details are shown beside the list (tablet), or -1. */
    public int selectedDetail = -1;

    /**
     * Constructor
     * @param context
     * @param locations
     */
    public LocationAdapter(Context context, List<Location> locations) {
        // The resource id is 0 because getView builds every cell itself.
        super(context, 0, locations);
        this.locations = locations;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final Object getItem(int position) {
        return locations.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LocationViewHolder viewHolder;

        // A new cell gets its holder stored as its tag; a recycled cell reads that holder back.
        if (convertView == null) {
            viewHolder = new LocationViewHolder();
            view = inflater.inflate(R.layout.locationlist_cell_layout, parent, false);
            viewHolder.distanceText = (TextView)view.findViewById(R.id.Txt_distance);
            viewHolder.typeText = (TextView)view.findViewById(R.id.Txt_type);
            viewHolder.addressText = (TextView)view.findViewById(R.id.Txt_address);
            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (LocationViewHolder)view.getTag();
        }

        Location location = locations.get(position);

        if (location != null) {
            // Distance and unit are joined by one space, so "1.2" and "mi" give "1.2 mi".
            viewHolder.distanceText.setText(String.format("%s %s", location.getDistance(), location.getDistanceUnit()));

            // Matching ignores case, so "atm" and "ATM" both show the ATM label.
            if ("Branch".equalsIgnoreCase(location.getLocationType())) {
                viewHolder.typeText.setText(Utils.getStringResource(R.string.branch));
            }
            else if ("ATM".equalsIgnoreCase(location.getLocationType())) {
                viewHolder.typeText.setText(Utils.getStringResource(R.string.atm));
            }
            else if ("ATM & Branch".equalsIgnoreCase(location.getLocationType())) {
                viewHolder.typeText.setText(Utils.getStringResource(R.string.atm_branch));
            }
            else {
                // Unknown types clear the label, so a recycled cell keeps no old type.
                viewHolder.typeText.setText("");
            }
            viewHolder.addressText.setText(location.getLocationName().trim());
        }
        // The cell's id is its list position.
        view.setId(position);
        // With the default -1 no cell is activated, since positions start at 0.
        view.setActivated(position == selectedDetail);
        return view;
    }

    /**
     * ViewHolder class for the cell layout
     */
    public final class LocationViewHolder {
        public TextView distanceText;
        public TextView typeText;
        public TextView addressText;
    }
}

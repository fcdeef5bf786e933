package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

/**
 * OnClickListener for location dialog buttons.
 */
public final class LocationDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The enclosing location fragment.
     */
    public final LocationFragment fragment;

    /**
     * Constructor for LocationDialogClickListener.
     * @param locationFragment the fragment containing the list
     */
    public LocationDialogClickListener(final LocationFragment locationFragment) {
        super();
        fragment = locationFragment;
    }

    /**
     * Dismisses the dialog, then re-enables item clicks only when locations are loaded. Clicks are
     * disabled when the list is null, so an empty selection cannot be tapped. The list is always
     * repopulated, even without a list view.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        if (fragment.listView != null) {
            if (fragment.locations == null) {
                fragment.listView.setOnItemClickListener(null);
            } else {
                fragment.listView.setOnItemClickListener(fragment);
            }
        }

        // Repopulate the location list
        fragment.populateList();
    }

}

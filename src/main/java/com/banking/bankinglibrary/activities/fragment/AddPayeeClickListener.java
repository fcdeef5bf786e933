/*
 * Posts an AddPayeeEvent to the shared feature store on each click, unless Utils reports adding
 * payees as shut off.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.utils.Utils;
import events.AddPayeeEvent;

public final class AddPayeeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (!Utils.isAddPayeeShutOff()) {
            Utils.getFeatureStore().post(new AddPayeeEvent());
        }
    }
}

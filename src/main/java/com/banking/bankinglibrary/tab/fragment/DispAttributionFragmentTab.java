/*
 * Tab variant of the attribution screen that only swaps in the tab layout. It inflates with a null
 * parent, so the root's layout_ attributes are not applied against any container.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;

public class DispAttributionFragmentTab extends DispAttributionFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = wrapInflater(inflater).inflate(R.layout.disp_attribution_common_tab, null);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}

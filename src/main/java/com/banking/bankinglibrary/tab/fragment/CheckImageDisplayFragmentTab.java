/*
 * Tab variant of the check image screen that inflates the tab layout. On the back key it deletes
 * the cached files and finishes the activity, consuming the key. Every other key goes to the base
 * handler.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;

public class CheckImageDisplayFragmentTab extends CheckImageDisplayFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = wrapInflater(inflater).inflate(R.layout.check_display_layout_tab, container, false);
		return view;
	}
	
	@Override
	public final boolean onKeyAction(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			deleteCachedFiles();
			finishActivity();
			return true;
		}
		return super.onKeyAction(keyCode, event);
	}
	
}

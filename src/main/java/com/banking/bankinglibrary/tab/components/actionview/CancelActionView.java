package com.banking.bankinglibrary.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.actionview.BaseSelectableActionView;
import com.banking.bankinglibrary.utils.Utils;

/**
 * CancelActionView is a view displayed in the action bar
 * with a cancel header whose text depends on the screen orientation.
 *
 */
public abstract class CancelActionView extends BaseSelectableActionView{

	/**
	 * To initialize action view
	 * @param context - context for view initialization
	 * @param attrs - attrs for view initialization
	 */
	public CancelActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both IDs are read from subclass overrides while this constructor runs, so those
		// overrides must not depend on subclass fields, which are not yet initialized.
		int landscapeTextResourceId = getLandscapTextID();
		int portraitTextResourceId = getPortraitTextID();
		// Assumes the layout from getLayoutId() has been inflated by the super constructor; a
		// layout without txt_cancelHeader makes the setText calls throw.
		TextView headerTextView = (TextView)findViewById(R.id.txt_cancelHeader);
		// Orientation is read once at construction; the header text is not updated here if the
		// orientation changes later.
		if(Utils.isLandscape()){
			headerTextView.setText(landscapeTextResourceId);
		} else {
			headerTextView.setText(portraitTextResourceId);
		}
	}

	/**
	 * To initialize action view
	 * @param context - context used for action view creation
	 */
	public CancelActionView(Context context) {
		this(context, null);
	}

	/**
	 * Method to fetch layout file
	 *
	 * @return layout file resource id
	 */
	@Override
	public int getLayoutId() {
		return R.layout.ab_cancel_actionview;
	}

	/**
	 * Method returns string resource for cancel header text
	 * when orientation is landscape
	 * @return - string resource id
	 */
	public abstract int getLandscapTextID();

	/**
	 * Method returns string resource for cancel header text
	 * when orientation is portrait
	 * @return - string resource id
	 */
	public abstract int getPortraitTextID();

}//end of class

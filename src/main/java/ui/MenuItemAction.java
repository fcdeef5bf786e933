package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row of a sectioned list that acts when tapped: its view, the header of its section, and what
 * it does.
 */
public interface MenuItemAction {

    View getView(Context context);

    View getHeaderView(Context context, View convertView);

    long getHeaderId();

    void perform(Activity activity);
}

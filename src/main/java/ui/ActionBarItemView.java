package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The custom view of an action bar menu item, enabled and shown with its item.
 */
public class ActionBarItemView extends FrameLayout {

    public ActionBarItemView(Context context) {
        super(context);
    }

    public ActionBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

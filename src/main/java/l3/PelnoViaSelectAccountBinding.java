/*
 * Holds the views of the mobile cash account choice page. inflate builds the layout, attaches it
 * to the parent if asked, and looks up the list inside it, so callers reach both views through one
 * object.
 */
package l3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

/** Views of the mobile cash account choice page (layout pelno_via_select_account). */
public final class PelnoViaSelectAccountBinding {

    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public PelnoViaSelectAccountBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static PelnoViaSelectAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards means inflate returns
        // the layout's own root, which the cast below needs; with attach true the inflater would
        // return parent instead.
        View view = inflater.inflate(R.layout.pelno_via_select_account, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The top view of the layout must be a LinearLayout or the cast throws; findViewById gives
        // null when R.id.recyclerView is absent.
        return new PelnoViaSelectAccountBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}

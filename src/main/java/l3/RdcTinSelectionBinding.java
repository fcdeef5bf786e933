/*
 * Wraps an already inflated tax-id choice layout: bind takes its root view and finds the list
 * beneath it, without inflating anything itself.
 */
package l3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

/** Views of the mobile deposit tax-id choice page (layout fragment_rdc_alvetec_tin_selection). */
public final class RdcTinSelectionBinding {

    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public RdcTinSelectionBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The view passed must be the layout's LinearLayout root or the cast throws; the list is
     * looked up beneath it by R.id.recyclerView.
     */
    public static RdcTinSelectionBinding bind(View view) {
        return new RdcTinSelectionBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}

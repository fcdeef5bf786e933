/*
 * Wraps the inflated mobile cash questions layout: inflate builds the view tree and finds its
 * list, while the constructor only stores the references it is given, so getRoot returns the
 * LinearLayout the fragment shows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

/** Views of the mobile cash questions page (layout mobile_cash_faq_fragment). */
public final class MobileCashFaqFragmentBinding {

    public final LinearLayout root;
    public final RecyclerView pelnoViaFAQRecyclerView;

    public MobileCashFaqFragmentBinding(LinearLayout root, RecyclerView pelnoViaFAQRecyclerView) {
        this.root = root;
        this.pelnoViaFAQRecyclerView = pelnoViaFAQRecyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static MobileCashFaqFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching still gives the root the parent's layout
        // params; the view is added by hand only when asked, so parent may be null when
        // attachToParent is false.
        View view = inflater.inflate(R.layout.mobile_cash_faq_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new MobileCashFaqFragmentBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.pelnoViaFAQRecyclerView));
    }
}

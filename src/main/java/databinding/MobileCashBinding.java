/*
 * Inflates mobile_cash with no parent and keeps its FrameLayout root and the frame that hosts the
 * screen's fragments.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.R;

/** Views of the mobile cash screen (layout mobile_cash): the container of its fragments. */
public final class MobileCashBinding {

    public final FrameLayout root;
    public final FrameLayout fragmentContainer;

    public MobileCashBinding(FrameLayout root, FrameLayout fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static MobileCashBinding inflate(LayoutInflater inflater) {
        // Both casts require FrameLayouts. The fragment container is the view whose id is
        // pelnoViaFragmentContainer, and since the parent is null the caller must attach root
        // itself.
        View view = inflater.inflate(R.layout.mobile_cash, null, false);
        return new MobileCashBinding((FrameLayout) view, (FrameLayout) view.findViewById(R.id.pelnoViaFragmentContainer));
    }
}

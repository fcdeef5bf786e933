/*
 * Inflates card_hub with no parent and wraps its LinearLayout root, the landaro_fragment container
 * and the included toolbar. The toolbar is held in a nested binding that has only the Toolbar.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;

/** Views of the card hub screen (layout card_hub): the toolbar and the container of the hub screens. */
public final class CardHubBinding {

    public final LinearLayout root;
    public final LayoutToolbarLandaRoBinding layoutToolbarLandaRo;
    public final FrameLayout cardHubContainer;

    public CardHubBinding(LinearLayout root, LayoutToolbarLandaRoBinding layoutToolbarLandaRo, FrameLayout cardHubContainer) {
        this.root = root;
        this.layoutToolbarLandaRo = layoutToolbarLandaRo;
        this.cardHubContainer = cardHubContainer;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CardHubBinding inflate(LayoutInflater inflater) {
        // Because the parent is null, the root is not attached anywhere and its layout params are
        // not resolved against a parent. The caller must place root itself, for example as the
        // content view.
        View view = inflater.inflate(R.layout.card_hub, null, false);
        Toolbar toolbar = view.findViewById(R.id.landaRoToolbar);
        // The cast requires card_hub's root to be a LinearLayout. The hub screens' container is
        // the view whose id is landaro_fragment.
        return new CardHubBinding((LinearLayout) view, new LayoutToolbarLandaRoBinding(toolbar),
                (FrameLayout) view.findViewById(R.id.landaro_fragment));
    }

    /** The included toolbar of the card hub. */
    public static final class LayoutToolbarLandaRoBinding {

        /**
         * The toolbar found under the id landaRoToolbar.
         */
        public final Toolbar landaRoToolbar;

        public LayoutToolbarLandaRoBinding(Toolbar landaRoToolbar) {
            this.landaRoToolbar = landaRoToolbar;
        }
    }
}

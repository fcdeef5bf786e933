/*
 * Holds the welcome page's scroll root and its one button, both supplied through the constructor;
 * getRoot returns the same object as the public root field.
 */
package bindings;

import android.widget.ScrollView;

import com.banking.bankinglibrary.components.IFSButton;

/** Views of the mobile cash welcome page (layout mobile_cash_welcome_fragment). */
public final class MobileCashWelcomeBinding {

    public final ScrollView root;
    public final IFSButton button;

    public MobileCashWelcomeBinding(ScrollView root, IFSButton button) {
        this.root = root;
        this.button = button;
    }

    public ScrollView getRoot() {
        return root;
    }
}

/*
 * Binds the mobile cash request-code page. inflate creates the layout, attaches it to the parent
 * only when asked, and passes each view found by id to the public constructor, which only stores
 * them. The fields carry no null annotations, so an id missing from the layout leaves its field
 * null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.IFSButton;

/** Views of the mobile cash request-code page (layout mobile_cash_view). */
public final class MobileCashViewBinding {

    /**
     * getRoot returns this same object, so the field and the getter are interchangeable.
     */
    public final LinearLayout root;
    public final AccountTitleView accountTitle;
    public final TextView changeAccountText;
    public final LinearLayout codeContainer;
    public final TextView codeText;
    public final TextView expiresText;
    public final ImageView lockImage;
    public final ImageView timerImage;
    public final ProgressBar progressBar;
    public final IFSButton requestButton;

    /**
     * Public, so a caller holding views found another way can build a binding without going
     * through inflate.
     */
    public MobileCashViewBinding(LinearLayout root, AccountTitleView accountTitle, TextView changeAccountText,
                                 LinearLayout codeContainer, TextView codeText, TextView expiresText, ImageView lockImage,
                                 ImageView timerImage, ProgressBar progressBar, IFSButton requestButton) {
        this.root = root;
        this.accountTitle = accountTitle;
        this.changeAccountText = changeAccountText;
        this.codeContainer = codeContainer;
        this.codeText = codeText;
        this.expiresText = expiresText;
        this.lockImage = lockImage;
        this.timerImage = timerImage;
        this.progressBar = progressBar;
        this.requestButton = requestButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static MobileCashViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for LayoutParams. When attachToParent is true, parent must be
        // non-null, because addView is called on it; a null parent with attachToParent false
        // inflates a detached page.
        View view = inflater.inflate(R.layout.mobile_cash_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each lookup is cast explicitly. A view of another class under that id throws
        // ClassCastException, while an absent id passes null through, since casting null succeeds.
        return new MobileCashViewBinding((LinearLayout) view,
                (AccountTitleView) view.findViewById(R.id.accountTitle),
                (TextView) view.findViewById(R.id.changeAccountText),
                (LinearLayout) view.findViewById(R.id.codeContainer),
                (TextView) view.findViewById(R.id.codeText),
                (TextView) view.findViewById(R.id.expiresText),
                (ImageView) view.findViewById(R.id.lockImage),
                (ImageView) view.findViewById(R.id.timerImage),
                (ProgressBar) view.findViewById(R.id.progressBar),
                (IFSButton) view.findViewById(R.id.requestButton));
    }
}

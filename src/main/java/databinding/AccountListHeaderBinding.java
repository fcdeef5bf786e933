/*
 * Builds the section header row from account_list_header and keeps its root and its header
 * TextView for the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/** Views of a list section header row (layout account_list_header): the header text. */
public final class AccountListHeaderBinding {

    public final View root;
    public final TextView headerText;

    public AccountListHeaderBinding(View root, TextView headerText) {
        this.root = root;
        this.headerText = headerText;
    }

    public View getRoot() {
        return root;
    }

    public static AccountListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false and then added by hand, so root is
        // always the row itself. Inflating with attachToParent true would return the parent
        // instead.
        View view = inflater.inflate(R.layout.account_list_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new AccountListHeaderBinding(view, (TextView) view.findViewById(R.id.header_text));
    }
}

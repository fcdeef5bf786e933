/*
 * Inflates the no-accounts layout into a required parent and binds its image, summary and message
 * views. The views are looked up in that order, and the first missing one raises a
 * NullPointerException naming its resource. A binding is created only when all three views exist.
 */
package app.settings.binding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.settings.R;

public final class NoAccountsViewBinding {
    public final ImageView imageView;
    public final TextView messageText;
    public final TextView summaryText;

    /**
     * Parameters come in the order image, summary, message, matching the lookups in inflate rather
     * than the field order.
     */
    public NoAccountsViewBinding(final ImageView imageView, final TextView summaryText, final TextView messageText) {
        this.imageView = imageView;
        this.summaryText = summaryText;
        this.messageText = messageText;
    }

    public static NoAccountsViewBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // A null parent is rejected before inflation because the layout is attached to it and the
        // views are found under it.
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.no_accounts_view, viewGroup);
        final int no_accounts_image = R.id.no_accounts_image;
        final ImageView imageView = (ImageView) ViewFinder.findChildViewById(no_accounts_image, viewGroup);
        if (imageView != null) {
            final int no_accounts_summary = R.id.no_accounts_summary;
            final TextView summaryText = (TextView) ViewFinder.findChildViewById(no_accounts_summary, viewGroup);
            if (summaryText != null) {
                final int no_accounts_text = R.id.no_accounts_text;
                final TextView messageText = (TextView) ViewFinder.findChildViewById(no_accounts_text, viewGroup);
                if (messageText != null) {
                    return new NoAccountsViewBinding(imageView, summaryText, messageText);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(no_accounts_text)));
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(no_accounts_summary)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(no_accounts_image)));
        }
    }
}

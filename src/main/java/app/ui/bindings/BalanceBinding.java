/*
 * Inflates the crypto balance layout, attaches it to the given parent and checks its required
 * children before returning typed references to them. The lookups run one at a time, nested inside
 * null checks, and id always holds the ID being checked, so the first missing view is the one
 * named in the thrown NullPointerException. Two of the six checked views, the header and the
 * bitcoin icon, must exist but are not kept in the binding.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

import com.banking.nydig.R;

/** Binding for the crypto balance view. */
public final class BalanceBinding {

    public final RelativeLayout rootLayout;
    public final TextView bitcoinBalance;
    public final ImageView infoIcon;
    public final TextView portfolioTitle;
    public final TextView usdBalance;

    public BalanceBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView bitcoinBalance, @NonNull ImageView infoIcon, @NonNull TextView portfolioTitle, @NonNull TextView usdBalance) {
        this.rootLayout = rootLayout;
        this.bitcoinBalance = bitcoinBalance;
        this.infoIcon = infoIcon;
        this.portfolioTitle = portfolioTitle;
        this.usdBalance = usdBalance;
    }

    @NonNull
    public static BalanceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // attaching it; the explicit addView then attaches it before any check, so the view stays
        // in the parent even when a check throws.
        View view = inflater.inflate(R.layout.view_crypto_balance, viewGroup, false);
        viewGroup.addView(view);
        int id = R.id.balance_header;
        ConstraintLayout balanceHeader = (ConstraintLayout) ViewFinder.findChildViewById(id, view);
        if (balanceHeader != null) {
            id = R.id.bitcoin_balance_textview;
            TextView bitcoinBalance = (TextView) ViewFinder.findChildViewById(id, view);
            if (bitcoinBalance != null) {
                id = R.id.bitcoin_icon;
                ImageView bitcoinIcon = (ImageView) ViewFinder.findChildViewById(id, view);
                if (bitcoinIcon != null) {
                    id = R.id.info_icon;
                    ImageView infoIcon = (ImageView) ViewFinder.findChildViewById(id, view);
                    if (infoIcon != null) {
                        id = R.id.portfolio_balance_title;
                        TextView portfolioTitle = (TextView) ViewFinder.findChildViewById(id, view);
                        if (portfolioTitle != null) {
                            id = R.id.usd_balance_textview;
                            TextView usdBalance = (TextView) ViewFinder.findChildViewById(id, view);
                            if (usdBalance != null) {
                                // The root cast comes last, so a root that is not a RelativeLayout
                                // shows up as ClassCastException only after all six IDs are found.
                                RelativeLayout rootLayout = (RelativeLayout) view;
                                return new BalanceBinding(rootLayout, bitcoinBalance, infoIcon, portfolioTitle, usdBalance);
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; for example, if info_icon is missing, id still
        // holds R.id.info_icon and the message names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Inflates the trade layout into the given parent and returns its ViewPager2 and TabLayout,
 * checking the pager first and then the tabs; patternViewId tracks the ID being checked so the
 * failure message names the first missing one.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

import com.banking.nydig.R;
import com.google.android.material.tabs.TabLayout;

public final class TradeBinding {

    public final ViewPager2 pager;
    public final TabLayout tabLayout;

    public TradeBinding(@NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public static TradeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // Inflated unattached, then added explicitly before any check, so the view stays in
        // viewGroup even when inflate throws.
        View view = inflater.inflate(R.layout.view_crypto_trade, viewGroup, false);
        viewGroup.addView(view);
        // The root cast to LinearLayout runs before the lookups, so a wrong root type throws
        // ClassCastException even when both children exist.
        LinearLayout layout = (LinearLayout) view;
        int patternViewId = R.id.pager;
        ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(patternViewId, view);
        if (viewPager != null) {
            patternViewId = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(patternViewId, view);
            if (tabLayout != null) {
                return new TradeBinding(viewPager, tabLayout);
            }
        }
        String resourceName = view.getResources().getResourceName(patternViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}

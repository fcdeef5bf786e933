/*
 * Inflates the dashboard layout, attaches it to the given parent and resolves its views by id into
 * final fields. The constructor is private, so inflate is the only entry point. The returned
 * binding's root is already a child of the parent, so adding it again throws IllegalStateException
 * because the view already has a parent.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;

import androidx.annotation.NonNull;

import com.banking.nydig.R;

/**
 * Views of the trade dashboard (view_trade_dashboard): the bitcoin price and its change, the
 * lookback period selector and chart area, buy / sell, and the disclaimers.
 */
public final class TradeDashboardViewBinding {

    @NonNull public final LinearLayout root;
    @NonNull public final LinearLayout priceContainer;
    @NonNull public final TextView priceHeading;
    @NonNull public final ImageView infoButton;
    @NonNull public final TextView priceText;
    @NonNull public final TextView priceVariation;
    @NonNull public final IconMessageView pricingMessageView;
    @NonNull public final Spinner historyList;
    /**
     * Typed as a plain View, so any view class under lookback_selector works; code that needs a
     * specific type must cast it.
     */
    @NonNull public final View lookbackSelector;
    @NonNull public final FrameLayout chartContainer;
    @NonNull public final Button buyButton;
    @NonNull public final Button sellButton;
    @NonNull public final TextView learnMoreText;
    @NonNull public final TextView balanceDisclaimer;
    @NonNull public final TextView fiDisclaimer;
    @NonNull public final TextView disclaimerButton;

    private TradeDashboardViewBinding(@NonNull View view) {
        // Safe only while the top-level view of view_trade_dashboard is a LinearLayout; any other
        // root type throws ClassCastException here.
        root = (LinearLayout) view;
        priceContainer = view.findViewById(R.id.price_container);
        priceHeading = view.findViewById(R.id.price_heading);
        infoButton = view.findViewById(R.id.info_button);
        priceText = view.findViewById(R.id.price_text);
        priceVariation = view.findViewById(R.id.price_variation);
        pricingMessageView = view.findViewById(R.id.pricing_message_view);
        historyList = view.findViewById(R.id.history_list);
        lookbackSelector = view.findViewById(R.id.lookback_selector);
        chartContainer = view.findViewById(R.id.chart_container);
        buyButton = view.findViewById(R.id.buy_button);
        sellButton = view.findViewById(R.id.sell_button);
        learnMoreText = view.findViewById(R.id.learn_more_text);
        balanceDisclaimer = view.findViewById(R.id.balance_disclaimer);
        fiDisclaimer = view.findViewById(R.id.fi_disclaimer);
        disclaimerButton = view.findViewById(R.id.disclaimer_button);
    }

    /** Inflates the dashboard and adds it to [parent] (its single child). */
    @NonNull
    public static TradeDashboardViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attach set to false lets the parent build the root's
        // LayoutParams from its layout_ attributes, while inflate still returns the dashboard root
        // rather than the parent.
        View view = inflater.inflate(R.layout.view_trade_dashboard, parent, false);
        // addView appends after any existing children and removes none, so calling inflate twice
        // on one parent leaves two dashboards in it.
        parent.addView(view);
        return new TradeDashboardViewBinding(view);
    }
}

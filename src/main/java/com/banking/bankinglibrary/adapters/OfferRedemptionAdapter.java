/*
 * Shows offer-redemption rows with merchant name, pre-message, expiry text and an icon from a
 * shared image downloader. Each row also shows either an "added" marker with a detail label or an
 * add-to-card label, depending on the offer's status. One adapter is kept in a static field and
 * reused while the context and list are the same objects. Building an adapter clears the
 * downloader's caches and makes that adapter the downloader's callback. onImageDownloaded then
 * resets the accessibility announcer and rebinds every row. Each row's tag records the orientation
 * it was drawn in, so rows from the other orientation are inflated again.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.OfferImageDownloader;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityAnnouncer;
import app.banking.DateFormatter;

import listeners.ErrorListener;

import java.util.List;

public final class OfferRedemptionAdapter extends ArrayAdapter<OfferRedemption> implements
        ErrorListener {

    /**
     * The adapter getInstance hands out. Its context and list are compared by reference.
     */
    public static OfferRedemptionAdapter instance;
    /**
     * The same list passed to the base adapter; getCount and getView read this reference.
     */
    public List<OfferRedemption> offers;
    public final Context context; 
    public final AccessibilityAnnouncer announcer;
	public final OfferImageDownloader iconLoader;

    public OfferRedemptionAdapter(Context context, List<OfferRedemption> objects) {
        super(context, 0, 0, objects);
        announcer = AccessibilityAnnouncer.getInstance();
        offers  = objects;
        this.context = context;
		this.iconLoader = OfferImageDownloader.getInstance();
		// Each new adapter clears the downloader's caches. The next line replaces any earlier
		// adapter as the callback.
		this.iconLoader.clearCaches();
        this.iconLoader.callback = this;
    }

    /**
     * The adapter the offer list shows: made for the given context and offers, or, while one is
     * kept for the same context and offers, that one. A new list gets a new adapter, as the base
     * adapter's list (getItem, sort, insert, remove) cannot be swapped. onPrepareUi of the offer
     * screens drops it.
     */
    public static OfferRedemptionAdapter getInstance(Context context, List<OfferRedemption> objects) {
        // The checks compare by reference, so an equal but distinct list still gets a new adapter.
        // The same list only triggers a redraw of its current contents.
        if (instance == null || instance.context != context || instance.offers != objects) {
            instance = new OfferRedemptionAdapter(context, objects);
        } else {
            instance.notifyDataSetChanged();
        }
        return instance;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final OfferRedemption offer = offers.get(position);

        // A recycled row inflated for the other orientation is not reused
        final Boolean isLandscape = view != null ? (Boolean) view.getTag() : false;
        if (isLandscape != Utils.isLandscape()) {
            view = null;
        }

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent.
            view = inflater.inflate(R.layout.pr_cell_layout, null);
        }

        ((TextView) view.findViewById(R.id.txt_offer_name)).setText(offer.getMerchantName());
        ((TextView) view.findViewById(R.id.txt_offer_detail)).setText(offer.getPreMessage());
        ((TextView)view.findViewById(R.id.txt_exp_time)).setText(DateFormatter.formatExpiry(offer.getDaysLeft(), offer.getExpiryDate()));

        final TextView cartdetailTextView = view.findViewById(R.id.cartdetail);
        final ImageView imgView = view.findViewById(R.id.img_pr_offer_icon);
        final String imagePath = offer.getImageId();
        final String offerId = offer.getId();
		// The image path, target view and offer id go to the shared loader, whose callback is this
		// adapter.
		iconLoader.loadOfferImage(imagePath,imgView,offerId);
        LinearLayout addedMessageLinearLayout = view.findViewById(R.id.added_layout);

        // Only OFFER_STATUS_ON_CARD shows the added marker. INVISIBLE keeps the marker's space in
        // the layout for every other status.
        if (offer.getOfferStatus() == OfferRedemption.OFFER_STATUS_ON_CARD) {
            addedMessageLinearLayout.setVisibility(View.VISIBLE);
            cartdetailTextView.setText(Utils.getStringResource(R.string.Detail));
        } else {
            addedMessageLinearLayout.setVisibility(View.INVISIBLE);
            cartdetailTextView.setText(Utils.getFormattedString(R.string.add_to_card,Utils.getStringResource(R.string.card_type)));
        }

        // The orientation is recorded after binding, for the reuse check on the next call.
        view.setTag(Utils.isLandscape());
        return view;
    }

    @Override
    public void onImageDownloaded(String code) {
        // After an image load the announcer is reset and every row is rebound.
        announcer.reset();
        notifyDataSetChanged();
    }
}

package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

/**
 * "Find a location" of a store offer: opens Google Maps searching near the user for the offer's
 * merchant (the button is shown only when Maps can open geo links).
 */
public final class FindLocationClickListener implements View.OnClickListener {
    public final PROfferDetailFragment fragment;
    public final OfferRedemption offer;

    public FindLocationClickListener(PROfferDetailFragment fragment, OfferRedemption offer) {
        this.fragment = fragment;
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        String merchant = offer != null && offer.getMerchantName() != null ? offer.getMerchantName() : "";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(merchant)));
        intent.setPackage("com.google.android.apps.maps");
        fragment.startActivity(intent);
    }
}

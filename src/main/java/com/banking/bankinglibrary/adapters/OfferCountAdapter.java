/*
 * Backs an account spinner with a list of offer redemptions, whose size is the item count, and
 * builds the offer-count text for one redemption.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public final class OfferCountAdapter extends AccountSpinnerBaseAdapter {
    public final List<AccountOfferRedemption> redemptions;

    public OfferCountAdapter(Context context, ArrayList<AccountOfferRedemption> redemptions){
        super(context);
        this.redemptions = redemptions;
    }

    @Override
    public int getCount() {
        return redemptions.size();
    }

    /**
     * A count of exactly one uses the singular string; any other count uses the plural, including
     * 0 when the offer list is null, so 3 offers give no_of_offers filled with 3.
     */
    public static String getOfferCountText(AccountOfferRedemption redemption){
        final String OFFER_COUNT_MSG;

        if (redemption.getOfferList() != null){
            int offerCount = redemption.getOfferList().size();
            if(offerCount == 1) {
                OFFER_COUNT_MSG = Utils.getFormattedString(R.string.no_of_offer, offerCount);
            }else  {
                OFFER_COUNT_MSG = Utils.getFormattedString(R.string.no_of_offers, offerCount);
            }
        } else {
                OFFER_COUNT_MSG = Utils.getFormattedString(R.string.no_of_offers, 0);
            }

        return OFFER_COUNT_MSG;
    }


}

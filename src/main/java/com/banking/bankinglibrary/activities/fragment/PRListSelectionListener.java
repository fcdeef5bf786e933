/*
 * Applies a newly selected account in the offer list. It records the index and the account's ids,
 * saves the account id for the current user, then reloads offers and reapplies the saved sort.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.SessionManager;
import com.banking.bankinglibrary.adapters.OfferCountAdapter;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.PrefsStore;
import listeners.ItemSelectionListener;

public final class PRListSelectionListener implements ItemSelectionListener {
    public final PRListFragment fragment;
    public final OfferCountAdapter adapter;

    public PRListSelectionListener(PRListFragment fragment, OfferCountAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public void onAccountSelected(int index) {
        PRListFragment listFragment = fragment;
        // accountIndex and OfferFragmentBase.selectedPrAccountId are static, so the selection is
        // shared by every instance of those classes.
        PRListFragment.accountIndex = index;

        // The preferences file is named after the URL-encoded user id, so each user keeps their
        // own saved account. commit writes synchronously before the offers reload.
        final SharedPreferences prefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId), Context.MODE_PRIVATE);
        // index must lie within accountRedemptions, since get is called on it without a bounds
        // check.
        final String prevAccountId = ((AccountOfferRedemption) listFragment.accountRedemptions.get(index)).getAccountId();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KEY_PR_SELECTED_ACC_ID", prevAccountId);
        editor.commit();

        OfferFragmentBase.selectedPrAccountId = ((AccountOfferRedemption) listFragment.accountRedemptions.get(index)).getPRAccountId();
        // The adapter's selectedPosition is kept equal to the static accountIndex.
        adapter.selectedPosition = PRListFragment.accountIndex;

        listFragment.loadOffers(true);
        //Sort Offer List by current Option
        int listOptionIndex = PrefsStore.getInt("LIST_SELECTED_INDEX");
        // The sort index is read from PrefsStore, so the order chosen earlier is kept after the
        // reload.
        listFragment.applySortOption(null , listOptionIndex);
    }
}

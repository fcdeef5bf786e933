package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;

import app.session.SessionManager;

import com.banking.bankinglibrary.adapters.OfferRedemptionAdapter;
import com.banking.bankinglibrary.components.OfferImageDownloader;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Offers Fragment Base class.
 *
 */
public class OfferFragmentBase extends BankingFragment {

  public static String selectedPrAccountId;
  /**
   * method will find the index of selected account in case of its present in the list otherwise will return index as
   * 0.
   */
  public static int findSelectedAccountIndex(final ArrayList accountsList) {
    // getting the key of selected account from shared preference and set index according to it.
    // if key doesn't exist then switch to 0.
    int index = 0;
    Context varAppContext = Utils.appContext;
    // Preference reads are made from the shared app context; a missing key gives null, which never
    // matches, so index stays 0.
    String strPrAccountIdInPref = varAppContext.getSharedPreferences(Utils.urlEncode(SessionManager.getInstance().userId)
        , Context.MODE_PRIVATE).getString("KEY_PR_SELECTED_ACC_ID", null);
    if (accountsList != null && accountsList.size() > 0) {
      for (int i = 0; i < accountsList.size(); i++) {
        // A null account id would throw here; matching ignores case.
        if (((AccountOfferRedemption) accountsList.get(i)).getAccountId().equalsIgnoreCase(strPrAccountIdInPref)) {
          index = i;
          break;
        }
      }
      //setting PrAccountId variable to PrAccountId of accountIdInPreference
      selectedPrAccountId = ((AccountOfferRedemption) accountsList.get(index)).getPRAccountId();

    }

    return index;
  }

  @Override
  public void onPrepareUi() {
    // Clears the static adapter and image listener so they do not hold on to a prior screen, and
    // cancels pending downloads.
    OfferRedemptionAdapter.instance = null;
    OfferImageDownloader.getInstance().callback = null;
    OfferImageDownloader.getInstance().clearCaches();
    OfferImageDownloader.getInstance().cancelAll();
  }

  @Override
  public void onLowMemory() {
    // Only the caches are cleared on low memory; pending downloads keep running.
    OfferImageDownloader.getInstance().clearCaches();
    super.onLowMemory();
  }

}

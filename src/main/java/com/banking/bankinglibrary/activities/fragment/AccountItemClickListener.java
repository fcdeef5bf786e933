/*
 * Handles a tap on an account row in a picker dialog. It closes the dialog, passes the row
 * position, the row's tagged Account and the row id to the check-deposit fragment, and then saves
 * the fragment's selected account id. That id goes into a per-user preferences file named by the
 * URL-encoded session user id.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

public final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final CheckDepositFragment accountFragment;
    public final Dialog dialog;

    public AccountItemClickListener(CheckDepositFragment fragment, Dialog dialog) {
        accountFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int requestType = CheckDepositFragment.requestType;
        CheckDepositFragment amountEntryFragment = accountFragment;
        dialog.dismiss();
        // The row view's tag must hold an Account, or this cast throws ClassCastException.
        Account account = (Account) view.getTag();
        amountEntryFragment.selectAccount(position);
        amountEntryFragment.bindAccount(account, (int) id);
        String userId = SessionManager.getInstance().userId;
        SharedPreferences accPrefs = Utils.appContext.getSharedPreferences(Utils.urlEncode(userId), Context.MODE_PRIVATE);
        String selectedAccountId = CheckDepositFragment.selectedAccountId;
        SharedPreferences.Editor editor = accPrefs.edit();
        editor.putString("KEY_SELECTED_ACCOUNT_ID", selectedAccountId);
        // commit() writes synchronously and returns only after the preference is stored.
        editor.commit();
    }
}

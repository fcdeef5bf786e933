/*
 * Turns a tap in the add-token popup into a new editable contact token on the EditContactFragment,
 * dismissing the popup dialog before the token is added.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

/**
 * Click listener for adding tokens.
 */
public final class ContactTokenPopupClickListener implements View.OnClickListener {

    public final EditContactFragment picker;
    public final Dialog dialog;

    /**
     * Constructor
     *
     * @param picker reference to the {@link EditContactFragment}
     */
    public ContactTokenPopupClickListener(EditContactFragment picker, Dialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        final P2PContactTokenTypeEnum type;
        dialog.dismiss();
        // Only the popup_phone view yields a phone token; any other view id, not just an email
        // item, yields EMAIL_TOKEN.
        if (R.id.popup_phone == viewId) {
            type = P2PContactTokenTypeEnum.PHONE_TOKEN;
        } else {
            type = P2PContactTokenTypeEnum.EMAIL_TOKEN;
        }
        EditContactFragment.addEditableToken(picker, type);
    }
}

/*
 * Supplies the views for an account spinner whose entries are account offer redemptions. The
 * closed spinner shows the selected account's name and offer count. The drop-down shows every
 * account with a masked number, a name, an offer count and a radio button marking the selection.
 * Both view methods cast the adapter to OfferCountAdapter and read its redemptions list and
 * selectedPosition, so a concrete subclass must be that type. Tapping a drop-down row first
 * reports the row index to the listener, which must be a PRListSelectionListener, and then
 * performs the parent list's item click.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PRListSelectionListener;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.DeviceCapabilities;

import listeners.ItemSelectionListener;

import java.util.List;

public abstract class AccountSpinnerBaseAdapter extends BaseAdapter {
    public final Context context;
    public ItemSelectionListener listener;
    /**
     * Index into the redemptions list of the chosen account. A value of -1 leaves every drop-down
     * radio button unchecked, but getView indexes the list with it directly, so it must be a valid
     * index whenever the closed spinner is drawn.
     */
    public int selectedPosition;

    public AccountSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items are not exposed through the adapter; both view methods read OfferCountAdapter's
     * redemptions list instead.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // The closed spinner ignores position and always renders the entry at selectedPosition, so
        // it shows the current selection whichever position the framework asks for.
        OfferCountAdapter offerCountAdapter = (OfferCountAdapter) this;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(offerCountAdapter.context);
            boolean tabletMode = IFSActivityController.tabletMode;
            if (DeviceCapabilities.isTablet()) {
                view = inflater.inflate(R.layout.pr_spinner_layout_tab, null);
            } else {
                view = inflater.inflate(R.layout.pr_spinner_layout, null);
            }
        }
        TextView accountNameView = (TextView) view.findViewById(R.id.Txt_AccountName);
        int selected = offerCountAdapter.selectedPosition;
        List<AccountOfferRedemption> redemptions = offerCountAdapter.redemptions;
        String nickName = redemptions.get(selected).getAccount().getNickName();
        // A nickname counts only if it has non-whitespace text; a nickname of "  " falls back to
        // the account description.
        if (nickName != null && nickName.trim().length() > 0) {
            accountNameView.setText(nickName);
        } else {
            accountNameView.setText(redemptions.get(offerCountAdapter.selectedPosition).getAccount().getDescription());
        }
        ((TextView) view.findViewById(R.id.txt_pr_offer_count)).setText(OfferCountAdapter.getOfferCountText(redemptions.get(offerCountAdapter.selectedPosition)));
        offerCountAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
        return view;
    }

    @Override
    public final View getDropDownView(final int position, View view, ViewGroup viewGroup) {
        OfferCountAdapter offerCountAdapter = (OfferCountAdapter) this;
        final AccountOfferRedemption accountOfferRedemption = offerCountAdapter.redemptions.get(position);
        final Account account = accountOfferRedemption.getAccount();
        if (view == null) {
            view = LayoutInflater.from(offerCountAdapter.context).inflate(R.layout.pr_spinner_dialog_row, null);
        }
        String displayPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        // The title starts with "member:" when a display member number exists, then the masked
        // account number and a space. For example, member "12" gives "12:" + masked number + " ",
        // followed by the nickname or the description.
        String sb = (!Utils.isNullOrEmpty(displayPrimaryMemberNumber)
                ? "" + displayPrimaryMemberNumber + ":" : "")
                + Utils.maskAccountNumber(account.getDisplayAccNumber()) + " ";
        String description = account.getDescription();
        String nickName = account.getNickName();
        String title = nickName != null && nickName.trim().length() > 0 ? sb + nickName
                : sb + description;
        TextView textView = (TextView) view.findViewById(R.id.spinner_account);
        TextView textView2 = (TextView) view.findViewById(R.id.spinner_accountNumber);
        TextView textView3 = (TextView) view.findViewById(R.id.spinner_offers);
        // The separate number view is hidden because the number is already part of the title.
        textView2.setVisibility(View.GONE);
        textView.setText(title);
        textView3.setText(OfferCountAdapter.getOfferCountText(accountOfferRedemption));
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.listRadio);
        // The radio button ignores taps itself, so a tap anywhere on the row reaches the row's
        // click listener below.
        radioButton.setClickable(false);
        int selected = offerCountAdapter.selectedPosition;
        // A row is checked only when a selection exists and it equals this row's position.
        if (selected == -1 || position != selected) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
        }
        // The position travels as the view tag, so the click handler reads the index of the row as
        // it was last bound.
        view.setTag(Integer.valueOf(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSelectionListener selectionListener = listener;
                // The listener is told the index first; the parent is then cast to ListView, and
                // its item click is performed with the same index so the list's own selection
                // handling runs.
                int intValue = ((Integer) view.getTag()).intValue();
                ((PRListSelectionListener) selectionListener).onAccountSelected(intValue);
                ((ListView) view.getParent()).performItemClick(null, ((Integer) view.getTag()).intValue(), view.getId());
            }
        });
        return view;
    }
}

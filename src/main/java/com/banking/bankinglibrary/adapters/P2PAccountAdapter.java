/*
 * Lists P2P source accounts. Each row shows a combined account number, the nickname and the
 * available balance as currency, all in one typeface loaded from FontLoader. The adapter keeps its
 * own reference to the list given to the base adapter and reads from it in getView and getItem.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import fonts.FontLoader;

import java.util.ArrayList;
import java.util.List;

public final class P2PAccountAdapter extends ArrayAdapter<P2PAccountDataContainer>{

    public final List<P2PAccountDataContainer> accounts;
    public final Typeface typeface;
    public final LayoutInflater inflater;

    /**
     * These three fields are overwritten on every getView call and point at the most recently
     * bound row's views.
     */
    public TextView accountNumberView;

    public TextView accountTypeView;

    public TextView amountView;

    public P2PAccountAdapter(FragmentActivity activity, int layoutResourceId, ArrayList<P2PAccountDataContainer> accounts){

        super(activity, layoutResourceId, accounts);

        this.accounts = accounts;

        // Loaded once per adapter and applied to all three text views of every row.
        typeface = FontLoader.getTypeface(activity, 13);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){

        P2PAccountDataContainer account = accounts.get(position);
        String displayTextAccountNumber = "";
        String displayTextAccountAmount = "";

        if(view == null){
            view = inflater.inflate(R.layout.p2p_sendmoney_popup_from_list_row, null);
        }

        // The row's tag carries the account shown in it.
        view.setTag(account);

        accountNumberView = (TextView) view.findViewById(R.id.p2p_acc_num);
        accountTypeView = (TextView) view.findViewById(R.id.p2p_acc_type);
        amountView = (TextView) view.findViewById(R.id.p2p_acc_amount);

        String memberAccountNum = account.getDisplayAccountNumber();
        String primaryAccountNum = account.getDisplayPrimaryMemberNumber();
        String nickname = account.getNickname();

        // Only a member number shows that number, and only a primary number shows the primary.
        // Both give "primary:member", for example "1234" and "05" give "1234:05". When the member
        // number is missing, the primary value is used as is, even if it is null or empty.
        if(memberAccountNum==null || memberAccountNum.equals(""))
            displayTextAccountNumber = primaryAccountNum;
        else if(primaryAccountNum==null || primaryAccountNum.equals(""))
            displayTextAccountNumber = memberAccountNum;
        else
            displayTextAccountNumber = primaryAccountNum + ":" + memberAccountNum;
        accountNumberView.setText(displayTextAccountNumber);
        accountTypeView.setText(nickname);
        // The balance amount is turned into a string and then formatted as currency.
        displayTextAccountAmount = account.getAvailableBalance().getAmount().toString();
        amountView.setText(Utils.formatCurrency(displayTextAccountAmount));

        accountNumberView.setTypeface(typeface);
        accountTypeView.setTypeface(typeface);
        amountView.setTypeface(typeface);

        return view;
    }

    @Override
    public P2PAccountDataContainer getItem(int position){
        return accounts.get(position);
    }
}

/*
 * Shows the confirmation page after money is sent, filling the sender account, recipient name,
 * formatted amount, confirmation number and a closing message from the fragment arguments. The
 * host activity's tabs are hidden while the page is set up, and canHandleNotification shows them
 * again and returns false. The two buttons hand off to P2PLaunchListener and P2PTabListener, and
 * setup ends by clearing the pay tab's stack and setting isLocked on the activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Fragment to display send money data
 *
 */
//confirmation page of sendmoney
public class P2PSendMoneyDetailsFragment extends P2PBaseActivity {

	public P2PActivity activity;


	@Override
	public boolean canHandleNotification() {
		// Brings back the tabs that onActivityCreated hid before declining.
		activity.showTabs();
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
		// Inflated without a parent, so no container layout parameters are applied to the root.
		view = wrapInflater(inflater).inflate(R.layout.p2p_send_money_details, null);
        
		return view;
	}

	public static final int INITIAL_VALUE = 0;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (P2PActivity) getActivity();
        activity.hideTabs();
        
        // The arguments are read without a null check, so this bundle must be set; a missing
        // string key yields null, which the isEmpty checks below skip, leaving that view with its
        // layout text.
        Bundle bundle = getArguments();

        String fromAccount = bundle.getString("P2P_FROM_ACCOUNT");
        String toFirstName = bundle.getString("P2P_TO_FIRSTNAME");
        String toLastName = bundle.getString("P2P_TO_LASTNAME");
        String amount = bundle.getString("P2P_SENDMONEY_AMOUNT");
        String confirmationNumber = bundle.getString("P2P_CONFIRMATION");
        String speed = bundle.getString("P2P_DELIVERY_SPEED");

        boolean isSharedSecret = bundle.getBoolean("P2P_PAYMENT_IS_SHARED_SECRET");
        

        TextView fromAccountTextView = (TextView) findViewByIdSafe(R.id.ts_from_account);
        TextView toAccountTextView = (TextView) findViewByIdSafe(R.id.ts_to_account);
        TextView amountTextView = (TextView) findViewByIdSafe(R.id.ts_amount);
        TextView phonenumberTextView = (TextView) findViewByIdSafe(R.id.ts_confirmation_number);
        TextView textView = (TextView) findViewByIdSafe(R.id.ts_additional_info);

        // Joins whichever name parts exist, e.g. first "A" and last "B" give "A B"; a last name
        // alone keeps a leading space.
        String account = "";
        if (!TextUtils.isEmpty(toFirstName)) {
        	account += toFirstName;
        }
        if (!TextUtils.isEmpty(toLastName)) {
			account += " "+toLastName;
		}
        
        if (!TextUtils.isEmpty(fromAccount)) {
        	fromAccountTextView.setText(fromAccount);
		}
        
        if (!TextUtils.isEmpty(account)) {
        	toAccountTextView.setText(account);
		}
        
        if (!TextUtils.isEmpty(amount)) {
        	amountTextView.setText(Utils.formatCurrency(amount));
		}
        
        if (!TextUtils.isEmpty(confirmationNumber)) {
        	phonenumberTextView.setText(confirmationNumber);
		}

        // The shared-secret message uses only the first name; the other message formats in both
        // the first name and the delivery speed.
        if (isSharedSecret) {
           textView.setText(Html.fromHtml(Utils.getFormattedString(R.string.p2p_send_money_confirmation_shared_secret, toFirstName)));
        } else {
            textView.setText(Html.fromHtml(String.format(getString(R.string.p2p_send_money_confirmation_add_details_text), toFirstName, speed)));
        }

        Button SendMore = (Button) findViewByIdSafe(R.id.Btn_SendMore);
        SendMore.setOnClickListener(new P2PLaunchListener(this));

        Button ViewActivities = (Button) findViewByIdSafe(R.id.Btn_ViewActivities);
        ViewActivities.setOnClickListener(new P2PTabListener(this));

        activity.clearTabStack(Utils.getStringResource(R.string.p2p_pay_tab_tag));

        activity.isLocked = true;
    }

    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    }
}

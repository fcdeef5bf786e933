/*
 * Compound view that inflates its row layout into itself and fills it from an Account. The
 * constructor inflates the layout, and onFinishInflate attaches an AccountRowClickListener to the
 * account_selector row. bindAccount writes the name, number, middle line and bottom amount
 * according to the category, then posts a ReferenceEvent with the account identifier. setAccount
 * looks up an account by identifier among the deposit accounts of this view's own
 * McwTransactionManager and binds it.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AmountFormatUtils;
import app.banking.McwTransactionManager;
import events.ReferenceEvent;

import java.util.ArrayList;

/**
 * Shows an account's name, number, holder and balance.
 */
public class MCWAccountView extends LinearLayout {
	public final Context context;
	/**
	 * Each view creates its own manager, and only setAccount reads from it.
	 */
	public final McwTransactionManager accountStore = new McwTransactionManager();

	public MCWAccountView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater mInflater =
		(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.mcw_account_layout, this);
   	}

	/**
	 * Returns a new listener on each call; its event is built with no arguments, so nothing in it
	 * names this account.
	 */
	private OnClickListener getAccountRowClickListener() {
		return new AccountRowClickListener();
   	}

	public final void bindAccount(final Account account)
	{

		// A null account leaves every line untouched and posts no event.
		if (account == null) {
			return;
		}

		final TextView topLeftTxt =   (TextView) this.findViewById(R.id.account_name_top_line);
		final TextView topRightTxt =  (TextView) this.findViewById(R.id.account_num_top_line);
		final TextView middleTxt =    (TextView) this.findViewById(R.id.account_middle_line);
		final TextView bottomRightTxt = (TextView) this.findViewById(R.id.account_bottom_line);

		if (TextUtils.isEmpty(account.getNickName())) {
			topLeftTxt.setText(account.getDescription());
		} else {
			topLeftTxt.setText(account.getNickName());
		}

		if (!TextUtils.isEmpty(account.getDisplayAccNumber())) {
			topRightTxt.setText(account.getDisplayAccNumber());
			topRightTxt.setVisibility(View.VISIBLE);
		} else {
			// The number view is hidden when the account has no number to show.
			topRightTxt.setVisibility(View.GONE);
		}

		// Categories are matched ignoring case, and a null category matches none of the branches.
		// For unmatched categories the middle and bottom lines keep whatever an earlier bind left.
		if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
			// Ownership is compared as exact text against JOINT's toString(); only joint accounts
			// show the primary holder.
			if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()))
			{
				middleTxt.setText(account.getPrimaryHolderName());
				middleTxt.setVisibility(View.VISIBLE);
			} else {
				middleTxt.setVisibility(View.GONE);
			}

			// The balance check works on the text: an empty value or exactly "0.00" falls back to
			// the current balance. For example, an available "0.00" with a current "50.00" shows
			// the current amount.
			if (!TextUtils.isEmpty(account.getAvailableBalance()) && !account.getAvailableBalance().equals("0.00")) {
				bottomRightTxt.setText(AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
			} else {
				bottomRightTxt.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
			}
		}
		else if ("LOAN".equalsIgnoreCase(account.getCategory()) && !account.getAccountTypeEnum().equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN))
		{
			middleTxt.setVisibility(View.GONE);
			// Loans rely on hasAvailableBalance() instead of the text check used for deposits.
			if (account.hasAvailableBalance())
			{
				bottomRightTxt.setText(
						AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
			}
			else
			{
				bottomRightTxt.setText(AmountFormatUtils.formatCurrency(
								account.getCurrentBalance()));
			}
		}
		else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum()
		.equals(Account.AccountTypeEnum.CREDIT_CARD_LOAN))
		{
			middleTxt.setVisibility(View.GONE);
			if (account.hasAvailableBalance())
			{
				bottomRightTxt.setText(
						AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
			}
			else
			{
				bottomRightTxt.setText(AmountFormatUtils.formatCurrency(
								account.getCurrentBalance()));
			}
		}
		else if ("INVESTMENT".equalsIgnoreCase(account.getCategory()))
		{
			if (Account.AccountOwnershipEnum.JOINT.toString()
			.equals(account.getOwnershipType()))
			{
				middleTxt.setText(account.getPrimaryHolderName());
				middleTxt.setVisibility(View.VISIBLE);
			}
			else
			{
				middleTxt.setVisibility(View.GONE);
			}
			bottomRightTxt.setText(AmountFormatUtils.formatCurrency(
							account.getCurrentBalance()));
		}
		else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory()))
		{
			if (TextUtils.isEmpty(account.getPrimaryHolderName()))
			{
				middleTxt.setVisibility(View.GONE);
			}
			else
			{
				middleTxt.setText(account.getPrimaryHolderName());
				middleTxt.setVisibility(View.VISIBLE);
			}
			// Cross-user accounts show the linked label from resources instead of any amount.
			bottomRightTxt.setText(context.getString(R.string.Transfer_linked));
		}
		// Posted for every non-null account, including categories that matched no branch.
		Utils.getFeatureStore().post(
				new ReferenceEvent(account.getAcctIdentifier()));
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		View accountView = findViewById(R.id.account_selector);
		accountView.setOnClickListener(getAccountRowClickListener());
	}

	public void setAccount(final String accountIdentifier) {
		ArrayList<Account>
				accounts = accountStore.getDepositAccounts();

		for (final Account account : accounts) {
			// The first deposit account with an equal identifier is bound; with no match, or a
			// null accountIdentifier, nothing changes.
			if (account.getAcctIdentifier().equals(accountIdentifier)) {
				accounts.indexOf(account);
				bindAccount(account);
				break;
			}
		}
	}
}

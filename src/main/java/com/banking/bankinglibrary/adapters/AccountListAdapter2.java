/*
 * Fills the rows of an account list from a list of Account objects, reusing recycled row views
 * where it can. The list is stored by reference, and each item's id is simply its position.
 * getView picks the name, the display number and one balance for each row. It sets both the
 * visible text and the spoken content description of the balance.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.banking.AccessibilityUtils;
import app.banking.AmountFormatUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom adapter to populate the accounts ListView.
 * 
 */
public final class AccountListAdapter2 extends BaseAdapter
{
	/**
	 * Read on every getCount, getItem and getView, so positions passed in must lie within its
	 * current size.
	 */
	public final List<Account> accounts;
	public final Context context;
	
	/** 
	 * Constructor
	 * @param iContext
	 * @param iAccounts
	 */
	public AccountListAdapter2(Context iContext, ArrayList<Account> iAccounts) 
	{
		this.accounts = iAccounts;
		this.context = iContext;
	}

	@Override
	public int getCount()
	{
		return accounts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;

		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null root means the row's own layout attributes are not resolved against the list.
			view = inflater.inflate(R.layout.mcw_accounts_row, null);
		}

		View account_row_layout = view.findViewById(R.id.account_row_layout);
		// Forced visible on every bind, so a recycled row is shown whatever visibility it had
		// before.
		account_row_layout.setVisibility(View.VISIBLE);
		TextView account_number = (TextView)view.findViewById(R.id.account_number);
		TextView account_name = (TextView)view.findViewById(R.id.account_name);
		TextView account_amount = (TextView)view.findViewById(R.id.account_amount);
		
		Account tempAccount = accounts.get(position);
		// The tag is replaced on each bind, so a recycled row never carries the previous account.
		view.setTag(tempAccount);

		String newName = tempAccount.getNickName();
		// A null or empty nickname falls back to the description; a nickname of "Bills" is shown
		// instead of the description.
		account_name.setText(TextUtils.isEmpty(newName)? tempAccount.getDescription(): newName);
		account_number.setText(tempAccount.getDisplayAccNumber());
		if (tempAccount.hasAvailableBalance())
		{
			//show the available balance when there is one
			account_amount.setText(AmountFormatUtils.formatCurrency(tempAccount.getAvailableBalance()));
			// Screen readers get the accessibility wording of the amount rather than the formatted
			// currency text.
			account_amount.setContentDescription(AccessibilityUtils.formatAmount(tempAccount.getAvailableBalance()));
		}
		else
		{
			//otherwise show the current balance
			account_amount.setText(AmountFormatUtils.formatCurrency(tempAccount.getCurrentBalance()));
			account_amount.setContentDescription(AccessibilityUtils.formatAmount(tempAccount.getCurrentBalance()));
		}
		return view;
	}
}

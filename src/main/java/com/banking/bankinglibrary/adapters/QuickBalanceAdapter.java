/*
 * Fills a ListView with one card per quick balance account: the title and number, rows for the
 * current and available balance, loan payment rows, and an expandable area of recent transactions.
 * Each card is built from a QuickBalanceDataContainer in balances. Its account data and its
 * per-row flags (show transactions, hide link, show error) decide what is visible. Tapping the
 * transactions link updates those flags in the owning fragment's list, asks the fragment to
 * refresh, and sends a transactions request whose callback reports back to the fragment. The click
 * handler indexes the fragment's quickBalanceData, wearBalances and connections by the same row
 * position, so those lists must stay in step with balances.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

import app.banking.AccountHelper;
import app.banking.AppNames;
import app.banking.PrefsStore;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Objects;

public final class QuickBalanceAdapter extends BaseAdapter {
	
	/**
	 * Caches a row's views in the cell's tag, so recycled cells skip the lookups.
	 */
	public static final class RowHolder {
        public TextView titleText;
        public TextView accountNumberText;
        public TextView currentBalanceValue;
        public TextView currentBalanceLabel;
        public TextView availableBalanceLabel;
        public TextView availableBalanceValue;
        public TextView minimumDueValue;
        public TextView minimumDueLabel;
        public TextView dueDateText;
        public ProgressBar transactionProgress;
        public TextView transactionErrorText;
        public RelativeLayout showTransactionsLink;
        public RelativeLayout transactionsLayout;
        public RelativeLayout currentBalanceRow;
        public RelativeLayout availableBalanceRow;
        public RelativeLayout nextPaymentRow;
        public RelativeLayout nextPaymentDateRow;
    }
	
	public final Context context;
    public final LayoutInflater inflater;
	/**
	 * The caller's list is used directly, and getCount, getItem and getView all index it by row
	 * position.
	 */
	public ArrayList<QuickBalanceDataContainer> balances;
	public final QuickBalanceFragment fragment;
	
	public QuickBalanceAdapter(FragmentActivity context, ArrayList<QuickBalanceDataContainer> balances, QuickBalanceFragment fragment) {
		this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.balances = balances;
        this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return this.balances.size();
	}

	@Override
	public Object getItem(int position) {
		return this.balances.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot rather than the account.
		return position;
	}

	@Override
	public View getView(final int position, View cell, ViewGroup parent) {
		// The account data and its transactions both come from the same container at this
		// position.
		final WearBalance wearBalance = this.balances.get(position).getmQuickBalanceData();
		final ArrayList<Transaction> mTransactionList = this.balances.get(position).getmTransactionList();
		
		RowHolder holder;
		if (cell == null) {
			holder = new RowHolder();
			cell = this.inflater.inflate(R.layout.quick_balance_row_layout, null);
			
			// Both balance layouts are inflated and ordered only when a cell is first created, so
			// a recycled cell keeps the order it was built with.
			View availableBalanceLayout = this.inflater.inflate(R.layout.quick_balance_widget_available_balance_layout, null);
			
			View currentBalanceLayout = this.inflater.inflate(R.layout.quick_balance_widget_current_balance_layout, null);
						
			ViewGroup dynamicFieldsLayout = (ViewGroup)cell.findViewById(R.id.quick_balance_dynamic_fields_layout);
			
			// The emphasized balance goes first and alone gets the value style; e.g. when
			// available balance is emphasized, its layout sits above the current balance layout
			// and only its value text is restyled.
			if (Utils.getShowAvailableBalanceEmphasized()) {
				dynamicFieldsLayout.addView(availableBalanceLayout);
				dynamicFieldsLayout.addView(currentBalanceLayout);
				
				TextView tv = (TextView)availableBalanceLayout.findViewById(R.id.text_available_credit_val);
				tv.setTextAppearance(R.style.qb_text_account_info_value_style);
			}
			else {
				dynamicFieldsLayout.addView(currentBalanceLayout);
				dynamicFieldsLayout.addView(availableBalanceLayout);
				
				TextView tv = (TextView)currentBalanceLayout.findViewById(R.id.text_outstanding_val);
				tv.setTextAppearance(R.style.qb_text_account_info_value_style);
			}
			
			// These lookups run after both balance layouts are added to the cell, so ids inside
			// them, such as text_outstanding_val, resolve from the cell.
			holder.titleText = ((TextView) cell.findViewById(R.id.text_account_title));
			holder.accountNumberText = ((TextView) cell.findViewById(R.id.text_account_title_number));
			holder.currentBalanceLabel = ((TextView) cell.findViewById(R.id.text_outstanding));
			holder.currentBalanceValue = ((TextView) cell.findViewById(R.id.text_outstanding_val));
			holder.availableBalanceLabel = ((TextView) cell.findViewById(R.id.text_available_credit));
			holder.availableBalanceValue = ((TextView) cell.findViewById(R.id.text_available_credit_val));
			holder.minimumDueValue = (TextView) cell.findViewById(R.id.text_minimum_due_val);
			holder.minimumDueLabel = (TextView) cell.findViewById(R.id.text_minimum_due);
			holder.dueDateText = (TextView) cell.findViewById(R.id.text_due_date);
			holder.transactionProgress = (ProgressBar) cell.findViewById(R.id.transaction_progress);
			holder.showTransactionsLink = (RelativeLayout) cell.findViewById(R.id.showTransactionsLayout);
			holder.transactionsLayout = (RelativeLayout) cell.findViewById(R.id.transactionsLayout);
			holder.transactionErrorText = (TextView) cell.findViewById(R.id.transaction_error_message);
			holder.currentBalanceRow = (RelativeLayout) cell.findViewById(R.id.relativeLayout_row_one);
			holder.availableBalanceRow = (RelativeLayout) cell.findViewById(R.id.relativeLayout_row_two);
			holder.nextPaymentRow = (RelativeLayout) cell.findViewById(R.id.relativeLayout_row_three);
			holder.nextPaymentDateRow = (RelativeLayout) cell.findViewById(R.id.relativeLayout_row_four);
			
			cell.setTag(holder);
		}
		else {
			holder = (RowHolder) cell.getTag();
		}
		
		String displayName = wearBalance.getDisplayName();
		holder.titleText.setText(displayName);
        holder.titleText.setContentDescription(displayName);
		
		String accountNum = wearBalance.getAccountNumber();
		holder.accountNumberText.setText(accountNum);
        holder.accountNumberText.setContentDescription(accountNum);

		//Show Current balance data only when available, otherwise gone/hide
		if(!TextUtils.isEmpty(wearBalance.getCurrentBalance()) && !wearBalance.getCurrentBalance().equalsIgnoreCase("N/A")){
			// "N/A" in any letter case counts as missing, the same as null or an empty string.
			holder.currentBalanceRow.setVisibility(View.VISIBLE);
			String currentBalance = Utils.formatCurrency(wearBalance.getCurrentBalance());

            holder.currentBalanceValue.setText(currentBalance);
            holder.currentBalanceValue.setContentDescription(currentBalance);
            String accountSummaryLabel = AccountHelper.getBalanceLabel(context,wearBalance);
            holder.currentBalanceLabel.setText(accountSummaryLabel);
            holder.currentBalanceLabel.setContentDescription(accountSummaryLabel);


		}else{
			holder.currentBalanceRow.setVisibility(View.GONE);
		}
		//Show Available balance data only when available, otherwise gone/hide
		if(!TextUtils.isEmpty(wearBalance.getAvailableBalance()) && !wearBalance.getAvailableBalance().equalsIgnoreCase("N/A")){
			holder.availableBalanceRow.setVisibility(View.VISIBLE);

            // The asterisk-marked label is used only for DEPOSIT accounts while the
            // qb_reg_dd_enabled preference is true; every other case gets the plain
            // deposit_available text. getCategory is called without a null check here and below,
            // so it must return a value.
            if (wearBalance.getCategory().equalsIgnoreCase("DEPOSIT") && PrefsStore.getBoolean("qb_reg_dd_enabled")) {
                // Label with a superscript asterisk marker
                Spanned depositAccountDisclosure = Html.fromHtml(Utils.getFormattedString(R.string.super_script_string, context.getResources().getString(R.string.deposit_available), context.getString(R.string.double_asterisk)));
                holder.availableBalanceLabel.setText(depositAccountDisclosure);
                holder.availableBalanceLabel.setContentDescription(depositAccountDisclosure);

            } else {
                String qbAccountAvailableBalanceLabel = context.getResources().getString(R.string.deposit_available);
                holder.availableBalanceLabel.setText(qbAccountAvailableBalanceLabel);
                holder.availableBalanceLabel.setContentDescription(qbAccountAvailableBalanceLabel);
            }
			String availableBalance = Utils.formatCurrency(wearBalance.getAvailableBalance());
            holder.availableBalanceValue.setText(availableBalance);
            holder.availableBalanceValue.setContentDescription(availableBalance);
		}else{
			holder.availableBalanceRow.setVisibility(View.GONE);
		}
		//Show Next payment and due date payment data only when available, otherwise gone/hide
		if(wearBalance.getCategory().equalsIgnoreCase("LOAN") || wearBalance.getCategory().equalsIgnoreCase("TIERED_LOAN")) {
			if(!TextUtils.isEmpty(wearBalance.getNextPaymentAmount())){
				holder.nextPaymentRow.setVisibility(View.VISIBLE);
				String nextPayment = Utils.formatCurrency(wearBalance.getNextPaymentAmount());
				holder.minimumDueValue.setText(nextPayment);
                holder.minimumDueValue.setContentDescription(nextPayment);
				// Within loans, an exact CREDIT_CARD_LOAN type gets the credit label and every
				// other type gets the loan label.
				if(!"CREDIT_CARD_LOAN".equals(wearBalance.getAccountType())) {
					String accountNextPaymentAmountAccountTypeLabel = context.getResources().getString(R.string.loan_nextPaymentAmount);
					holder.minimumDueLabel.setText(accountNextPaymentAmountAccountTypeLabel);
                    holder.minimumDueLabel.setContentDescription(accountNextPaymentAmountAccountTypeLabel);
				}else{
					String accountNextPaymentAmountAccountTypeLabel = context.getResources().getString(R.string.credit_nextPaymentAmount);
					holder.minimumDueLabel.setText(accountNextPaymentAmountAccountTypeLabel);
                    holder.minimumDueLabel.setContentDescription(accountNextPaymentAmountAccountTypeLabel);
				}
			}else{
				holder.nextPaymentRow.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(wearBalance.getNextPaymentDate())){
				holder.nextPaymentDateRow.setVisibility(View.VISIBLE);
                // QuickBalanceManager turns the raw payment date into the display text.
                String qbAccountNextPaymentDateLabel = QuickBalanceManager.getInstance().getQuickBalanceNextPaymentDateString(wearBalance.getNextPaymentDate());

                holder.dueDateText.setText(qbAccountNextPaymentDateLabel);
                holder.dueDateText.setContentDescription(qbAccountNextPaymentDateLabel);
			}else{
				holder.nextPaymentDateRow.setVisibility(View.GONE);
			}
		}else{
			holder.nextPaymentRow.setVisibility(View.GONE);
			holder.nextPaymentDateRow.setVisibility(View.GONE);
		}
		
		// A new listener is attached on every getView call, so a recycled cell's link always acts
		// on the position it currently shows.
		holder.showTransactionsLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Show the loader and hide the transactions link
				QuickBalanceAdapter.this.fragment.quickBalanceData.get(position).setShowTransactions(true);
				QuickBalanceAdapter.this.fragment.quickBalanceData.get(position).setHideTransactionsLink(true);
				// The refresh after setting both flags makes this row show the progress bar and
				// drop the link, through the visibility checks further down.
				QuickBalanceAdapter.this.fragment.refreshList(QuickBalanceAdapter.this.fragment.quickBalanceData);

				// Request the account's transactions
				final WearBalance wearBalance = QuickBalanceAdapter.this.fragment.wearBalances.get(position);
				String mAccId = wearBalance.getId();
				// The request goes through the connection stored for this row position.
				ApigeeConnection apigeeConnection = QuickBalanceAdapter.this.fragment.connections.get(position);
				try
				{
                    AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION);
				    // The callback is tagged with the account id before use, and the error path
				    // below builds its callback the same way.
				    QuickBalanceFragment.TransactionCallback callback = fragment.new TransactionCallback();
				    callback.accountId = mAccId;
                    // The URL is formatted from fiid, the saved qb_enabled_id and the account id,
                    // then passed through buildDynamicQuickBalanceUrl.
                    String url = Utils.buildDynamicQuickBalanceUrl(Utils.getFormattedString(R.string.oauth2_base_get_transaction_details_url,
                            Utils.getStringResource(R.string.fiid),
                            PrefsStore.getString("qb_enabled_id"),
                            mAccId));
                    ApigeeConnection.ReturnType retType = apigeeConnection.sendFragmentRequest(QuickBalanceAdapter.this.fragment.getActivity(),
                            QuickBalanceAdapter.this.fragment.credentials,
                            AppNames.getAppId(),
                            PrefsStore.getString("qb_oauth_token"),
                            url,
                            Utils.getStringResource(R.string.fiid),
                            PrefsStore.getString("qb_enabled_id"),
                            Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                            callback);
                    Objects.toString(retType);
                    Utils.logIfEnabled();

                    // A FAILURE return is reported through the same callback as a generic error,
                    // so the fragment handles it as a transactions error.
                    if(retType == ApigeeConnection.ReturnType.FAILURE)
                    {
                        callback.onTransactionsError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    Utils.logIfEnabled();
                    // Any exception while building or sending the request is also reported as a
                    // generic error, through a new callback for the same account.
                    QuickBalanceFragment.TransactionCallback errorCallback = fragment.new TransactionCallback();
                    errorCallback.accountId = mAccId;
                    errorCallback.onTransactionsError(ApigeeConnection.ErrorType.GENERIC_ERROR);
                }
			}
		});
		
		// The progress bar follows the showTransactions flag that the link handler sets.
		if(this.balances.get(position).isShowTransactions()) {
			holder.transactionProgress.setVisibility(View.VISIBLE);
		} else {
			holder.transactionProgress.setVisibility(View.GONE);
		}
		
		// Once tapped, the link stays hidden; before that it shows only while QuickBalanceManager
		// has transactions enabled.
		if(this.balances.get(position).isHideTransactionsLink())
		{
			holder.showTransactionsLink.setVisibility(View.GONE);
		}
		else if (QuickBalanceManager.getInstance().isQuickBalanceTransactionsEnabled())
		{
		    holder.showTransactionsLink.setVisibility(View.VISIBLE);
        }
        else {
            holder.showTransactionsLink.setVisibility(View.GONE);
        }
		
		// -1 marks a missing list, so the checks below can tell it apart from an empty one.
		int size;
		
		if(mTransactionList != null) {			
			size = mTransactionList.size();
		} else {
			size = -1;
		}
		
		// Rows are drawn only for a non-null, non-empty list, and null entries in it are skipped.
		if(mTransactionList != null && size > 0) {
			holder.transactionsLayout.setVisibility(View.VISIBLE);
			holder.transactionErrorText.setVisibility(View.GONE);
			// Clearing first stops a recycled cell from keeping rows from an earlier bind.
			holder.transactionsLayout.removeAllViews();
			
			for(int index = 0; index < size; index++) {
				
				if(mTransactionList.get(index) != null) {
					Transaction transaction = mTransactionList.get(index);
					RelativeLayout relLayout = (RelativeLayout) inflater.inflate(R.layout.transaction_layout_template, null);
					// The id is derived from the index so the next row can refer to it in a BELOW
					// rule; e.g. index 0 gets 111, and the row for index 1 is placed below 111.
					relLayout.setId(index + 111);
					((TextView) relLayout.findViewById(R.id.transaction_description)).setText(transaction.getDescription());
					// Amounts not flagged as credit are shown with a minus sign (unless they carry one)
					if (Boolean.parseBoolean(transaction.getCredit()) || String.valueOf(transaction.getAmount()).startsWith("-")) {
						((TextView) relLayout.findViewById(R.id.transaction_value)).setText(Utils.formatCurrency(transaction.getAmount()));
					} else {
						((TextView) relLayout.findViewById(R.id.transaction_value)).setText("-" + Utils.formatCurrency(transaction.getAmount()));
					}
					
					// The last child is the previously added row, even when null entries were
					// skipped.
					if(holder.transactionsLayout.getChildCount() > 0) { 
						RelativeLayout previous = (RelativeLayout) holder.transactionsLayout.getChildAt(holder.transactionsLayout.getChildCount() - 1);
						int prevId = previous.getId();

						// Every row after the first goes below the one before it with a 5 pixel
						// top margin; the first row keeps its inflated layout.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.FILL_PARENT);
						layoutParams.setMargins(0, 5, 0, 0);

						layoutParams.addRule(RelativeLayout.BELOW, prevId);
						relLayout.setLayoutParams(layoutParams);
					}

					holder.transactionsLayout.addView(relLayout);
				}
			}
		}else if(mTransactionList == null || size == 0 ){
            //If there are no transactions, show the no recent transactions message and keep holder.transactionsLayout gone/hidden
            if(mTransactionList != null && size == 0){
                holder.transactionsLayout.setVisibility(View.GONE);
                holder.transactionErrorText.setVisibility(View.VISIBLE);
                holder.transactionErrorText.setText(Utils.getStringResource(R.string.no_recent_transactions_message_text));
            }else{
                //if transaction error occurs then hide holder.transactionsLayout and show transaction error text
                if(balances.get(position).isShowTransactionError()) {
                    holder.transactionsLayout.setVisibility(View.GONE);
                    holder.transactionErrorText.setVisibility(View.VISIBLE);
                    holder.transactionErrorText.setText(Utils.getStringResource(R.string.transactions_error_message_text));
                }else{
                    holder.transactionErrorText.setVisibility(View.GONE);
                    holder.transactionsLayout.setVisibility(View.GONE);
                }
            }
        }else {
            holder.transactionErrorText.setVisibility(View.GONE);
			holder.transactionsLayout.setVisibility(View.GONE);
        }
		
		return cell;
	}	
}

/*
 * Adapts one account's transaction history for a RecyclerView: an optional account summary row at
 * position 0, then the history items as section header rows or transaction rows, then an optional
 * progress row at the end. getItemViewType maps each adapter position to one of four view type
 * codes, onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills the
 * holder, shifting positions down by one when the summary row is present so they index into items.
 * Transaction text comes from the shared TransactionHistoryHandler returned by
 * getAccountHistoryData. Tapping a transaction row opens a check image screen or a deposit slip
 * screen. The context field is captured in onCreateViewHolder and read while binding the summary,
 * so a holder must be created before it is bound, which RecyclerView does.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.DepositSlipImageActivity;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.NativeAccount;

import app.accounts.details.AccountDetails;
import app.banking.ConfigCache;
import app.banking.DateFormatter;
import compat.PermissionCompat;
import fonts.FontLoader;
import app.session.SessionManager;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public final class AccountHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rebuilt from account every time the summary row binds. Transaction rows read it to decide
     * whether the account is a loan, so while it is still null (for example when hasHeader is
     * false) no interest or principal lines are shown.
     */
    public AccountDetails accountViewModel;
    /**
     * Adapter-owned copy of the history rows; its index is the adapter position minus one while
     * hasHeader is true.
     */
    public ArrayList<HistoryItem> items;
    public final Account account;
    public final TransactionHistoryFragment.AccountSelectionListener callback;
    /**
     * Taken from the parent in onCreateViewHolder and used for dimensions and colors when the
     * summary row binds.
     */
    public Context context;
    /**
     * When true, adapter position 0 is the summary row and every history item sits one position
     * after its index in items.
     */
    public boolean hasHeader = true;
    /**
     * When true, getItemCount reserves one extra trailing position, which getItemViewType reports
     * as the progress row.
     */
    public boolean hasFooter = true;

    /**
     * Holder for view type 3, a section header row that shows the text of a HistoryRowHeader item.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.transaction_header_text);
        }
    }

    /**
     * Holder for view type 0, the account summary. Binding only switches its rows to VISIBLE, so
     * any row the account does not report keeps the visibility set in its layout.
     */
    public static final class AccountSummaryViewHolder extends RecyclerView.ViewHolder {
        public final AccountTitleView accountTitleView;
        public final LinearLayout pastDueInfoLayout;
        public TextView currentBalanceLabel;
        public final TextView currentBalanceValue;
        public final LinearLayout statementBalanceRow;
        public final TextView statementBalanceLabel;
        public final TextView statementBalanceValue;
        public final LinearLayout loanLayout;
        public final LinearLayout dueDateRow;
        public final TextView dueDateLabel;
        public final TextView dueDateValue;
        public final LinearLayout dueAmountRow;
        public final TextView dueAmountValue;
        public final TextView dueAmountLabel;
        public final LinearLayout currentBalanceRow;
        public final LinearLayout availableBalanceRow;
        public final LinearLayout pastDueDateRow;
        public final TextView pastDueDateLabel;
        public final TextView pastDueDateValue;
        public final LinearLayout pastDueAmountRow;
        public final TextView pastDueAmountValue;
        public final TextView pastDueAmountLabel;
        public final TextView availableBalanceLabel;
        public final TextView availableBalanceValue;
        public final LinearLayout additionalDetailsLayout;
        public final Button additionalDetailsButton;
        public final TextView currentBalanceCents;
        public final LinearLayout currentBalanceCentsLayout;
        public final TextView availableBalanceCents;
        public final LinearLayout availableBalanceCentsLayout;

        public final ImageView pastDueWarningIcon;

        public AccountSummaryViewHolder(View view) {
            super(view);
            currentBalanceLabel = view.findViewById(R.id.account_current_balance_label);

            accountTitleView = view.findViewById(R.id.account_summary_account_title_view);
            pastDueInfoLayout = view.findViewById(R.id.account_past_due_info_layout);
            loanLayout = view.findViewById(R.id.account_list_loan_layout);
            currentBalanceRow = view.findViewById(R.id.account_current_balance_row);
            // The current and available balance rows are separate layouts added into the dynamic
            // fields container in onCreateViewHolder, so their children are looked up through the
            // row views.
            currentBalanceLabel = currentBalanceRow.findViewById(R.id.account_current_balance_label);
            currentBalanceValue = currentBalanceRow.findViewById(R.id.account_current_balance_value);
            currentBalanceCents = currentBalanceRow.findViewById(R.id.account_current_balance_value_cents);
            currentBalanceCentsLayout = currentBalanceRow.findViewById(R.id.linear_for_cents_current_balance);
            availableBalanceRow = view.findViewById(R.id.account_available_balance_row);
            availableBalanceLabel = availableBalanceRow.findViewById(R.id.account_available_balance_label);
            availableBalanceValue = availableBalanceRow.findViewById(R.id.account_available_balance_value);
            availableBalanceCents = availableBalanceRow.findViewById(R.id.account_available_balance_value_cents);
            availableBalanceCentsLayout = availableBalanceRow.findViewById(R.id.linear_for_cents_available_balance);
            statementBalanceRow = view.findViewById(R.id.account_statement_balance_row);
            statementBalanceLabel = statementBalanceRow.findViewById(R.id.account_statement_balance_label);
            statementBalanceValue = statementBalanceRow.findViewById(R.id.account_statement_balance_value);
            dueDateRow = view.findViewById(R.id.account_due_date_row);
            dueDateLabel = dueDateRow.findViewById(R.id.account_due_date_label);
            dueDateValue = dueDateRow.findViewById(R.id.account_due_date_value);
            dueAmountRow = view.findViewById(R.id.account_due_amount_row);
            dueAmountLabel = dueAmountRow.findViewById(R.id.account_due_amount_label);
            dueAmountValue = dueAmountRow.findViewById(R.id.account_due_amount_value);
            pastDueDateRow = view.findViewById(R.id.account_past_due_date_row);
            // The past due date and amount children are searched from the whole summary view
            // rather than from their rows.
            pastDueDateLabel = view.findViewById(R.id.account_past_due_date_label);
            pastDueDateValue = view.findViewById(R.id.account_past_due_date_value);
            pastDueAmountRow = view.findViewById(R.id.account_past_due_amount_row);
            pastDueAmountLabel = view.findViewById(R.id.account_past_due_amount_label);
            pastDueAmountValue = view.findViewById(R.id.account_past_due_amount_value);
            pastDueWarningIcon = view.findViewById(R.id.account_past_due_warning_icon);
            additionalDetailsLayout = view.findViewById(R.id.show_additional_account_details);
            // The button is looked up inside the additional details container that binding shows
            // when extra attributes exist.
            additionalDetailsButton = additionalDetailsLayout.findViewById(R.id.show_additional_account_details_button);
        }
    }

    /**
     * Holder for view type 2, the trailing row whose bar is set to indeterminate on bind.
     */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar_item);
        }
    }

    /**
     * Takes the rows to show, the account they belong to, and the listener called from the
     * additional details button.
     */
    public AccountHistoryAdapter(List<HistoryItem> historyItems, final Account selectedAccount,
                                 TransactionHistoryFragment.AccountSelectionListener listener) {
        account = selectedAccount;
        // A new ArrayList is built, so later adds or removals in the caller's list do not change
        // these rows, though the HistoryItem objects are shared.
        this.items = new ArrayList<>(historyItems);
        callback = listener;
        // Runs before any row binds; isCheckImageAvailable later reads imagingEnabled from the
        // same SessionManager instance.
        SessionManager.getInstance().loadImagingConfig();
    }


    /**
     * Counts items plus one slot for each enabled flag; for example 5 items with both flags true
     * gives 7 positions.
     */
    @Override
    public final int getItemCount() {
        int count = items.size();
        if (hasFooter) {
            count += 1;
        }
        if (hasHeader) {
            count += 1;
        }
        return count;
    }



    /**
     * Takes an index into items, not an adapter position. True only for accounts whose type string
     * equals the CHECKING or MONEY_MARKET enum name, when the item exists, reports a check image,
     * and imaging is enabled in the session. An index outside items throws.
     */
    public final boolean isCheckImageAvailable(int itemPos) {
        if (account != null && (account.getAccountType().equals(Account.AccountTypeEnum.CHECKING.name()) ||
                account.getAccountType().equals(Account.AccountTypeEnum.MONEY_MARKET.name()))) {
            HistoryItem item = items.get(itemPos);
            return item != null && item.hasCheckImage() && SessionManager.getInstance().imagingEnabled;
        }
        return false;
    }


    /**
     * With hasHeader true and 3 items: position 0 gives 0, positions 1 to 3 give 1 or 3 for items
     * 0 to 2, and position 4 gives 2. With hasHeader false: positions 0 to 2 map straight to items
     * and position 3 gives 2. These codes must match the numbers tested in onCreateViewHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        final int ACCOUNT_SUMMARY = 0;
        final int TRANSACTION = 1;
        final int PROGRESSBAR = 2;
        final int TRANSACTION_HEADER = 3;
        if (hasHeader && position == 0) {
            return ACCOUNT_SUMMARY;
        }
        if (hasHeader && position == items.size() + 1) {
            return PROGRESSBAR;
        }
        if (!hasHeader && position == items.size()) {
            return PROGRESSBAR;
        }
        // Removes the summary row's offset before indexing, then reports 3 for a HistoryRowHeader
        // and 1 for any other item.
        final HistoryItem item = hasHeader && position > 0 ? items.get(position - 1) : items.get(position);
        return (item instanceof HistoryRowHeader) ? TRANSACTION_HEADER : TRANSACTION;
    }

    /**
     * Dispatches on the holder's class. Summary, transaction, and section header holders all need
     * the summary offset removed before pos can index items.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof AccountSummaryViewHolder) {
            AccountSummaryViewHolder accountSummaryViewHolder = (AccountSummaryViewHolder) holder;
            // A fresh AccountDetails is created on every summary bind and stored in the field that
            // transaction rows read later.
            accountViewModel = new AccountDetails(account);
            accountSummaryViewHolder.accountTitleView.setAccountViewModel(accountViewModel);
            // The past due block is only ever made visible here and is never hidden again on
            // rebind.
            if (accountViewModel.nativeAccount != null && accountViewModel.nativeAccount.getIsAccountPastDue()) {
                accountSummaryViewHolder.pastDueInfoLayout.setVisibility(View.VISIBLE);
            }
            // Each summary attribute type reveals and fills its own row; types without a case are
            // skipped and their rows keep their layout visibility.
            for (final AccountDetails.AccountAttributeItem item : accountViewModel.getSummaryItems()) {
                switch (item.attribute.getType()) {
                    case CURRENT_BALANCE_AMOUNT:
                        accountSummaryViewHolder.currentBalanceRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.currentBalanceLabel.setText(item.getLabel());
                        accountSummaryViewHolder.currentBalanceLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.currentBalanceValue.setText(item.getValue());
                        accountSummaryViewHolder.currentBalanceValue.setContentDescription(item.getAccessibilityValue());
                        // When the layout has no cents container, the whole value set just above
                        // stays in one text view.
                        if (accountSummaryViewHolder.currentBalanceCentsLayout == null) {
                            break;
                        }
                        // In emphasized mode the current balance is demoted: if its label equals
                        // the current balance string resource, it is shown at the secondary size
                        // and color and is not split into cents.
                        if (Utils.getShowAvailableBalanceEmphasized()
                                && item.getLabel().equals(Utils.getStringResource(R.string.account_details_current_balance_label))) {
                            accountSummaryViewHolder.currentBalanceCentsLayout.setVisibility(View.GONE);
                            accountSummaryViewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                            accountSummaryViewHolder.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                        } else {
                            String value = item.getValue();
                            // Split the value after the decimal point
                            String[] parts = value.split("\\.");
                            // For example "$1,234.56" splits on the literal dot into "$1,234" and
                            // "56". The whole part replaces the value text and the second part
                            // goes through formatCents and withDotPrefix into the cents view,
                            // using the primary size and the item's current balance color. A value
                            // with no dot or a blank part keeps the full text set earlier.
                            if (parts.length > 1 && !Utils.anyBlank(parts[0], parts[1])) {
                                accountSummaryViewHolder.currentBalanceCentsLayout.setVisibility(View.VISIBLE);
                                accountSummaryViewHolder.currentBalanceValue.setText(parts[0]);
                                final String cents = Utils.withDotPrefix(Utils.formatCents(parts[1]));
                                accountSummaryViewHolder.currentBalanceCents.setText(cents);
                                accountSummaryViewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                                accountSummaryViewHolder.currentBalanceValue.setTextColor(PermissionCompat.Colors.getColor(context, item.getCurrentBalanceColor()));
                                accountSummaryViewHolder.currentBalanceCents.setTextColor(PermissionCompat.Colors.getColor(context, item.getCurrentBalanceColor()));
                            }
                        }
                        break;
                    case AVAILABLE_BALANCE_AMOUNT:
                        accountSummaryViewHolder.availableBalanceRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.availableBalanceLabel.setText(item.getLabel());
                        accountSummaryViewHolder.availableBalanceLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.availableBalanceValue.setText(item.getValue());
                        accountSummaryViewHolder.availableBalanceValue.setContentDescription(item.getAccessibilityValue());
                        // The available balance follows the reverse rule from the current balance:
                        // it is split into whole and cents parts only in emphasized mode.
                        if (accountSummaryViewHolder.availableBalanceCentsLayout != null) {
                            if (Utils.getShowAvailableBalanceEmphasized()) {
                                String value = item.getValue();
                                // Split the value after the decimal point
                                String[] parts = value.split("\\.");

                                if (parts.length > 1 && !Utils.anyBlank(parts[0], parts[1])) {
                                    accountSummaryViewHolder.availableBalanceCentsLayout.setVisibility(View.VISIBLE);
                                    accountSummaryViewHolder.availableBalanceValue.setText(parts[0]);
                                    final String cents = Utils.withDotPrefix(Utils.formatCents(parts[1]));
                                    accountSummaryViewHolder.availableBalanceCents.setText(cents);
                                    accountSummaryViewHolder.availableBalanceCents.setTextColor(PermissionCompat.Colors.getColor(context, item.getAvailableBalanceColor()));
                                    accountSummaryViewHolder.availableBalanceValue.setTextColor(PermissionCompat.Colors.getColor(context, item.getAvailableBalanceColor()));
                                } else {
                                    // If no usable split is found, the cents view is hidden and
                                    // the full value set earlier stays.
                                    accountSummaryViewHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Outside emphasized mode the available balance is not split and
                                // uses the secondary size and color.
                                accountSummaryViewHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                accountSummaryViewHolder.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                accountSummaryViewHolder.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                            }
                        }
                        break;
                    case DUE_AMOUNT:
                        // Due amount, due date, and statement balance each reveal loanLayout,
                        // their shared container, along with their own row.
                        accountSummaryViewHolder.loanLayout.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.dueAmountRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.dueAmountLabel.setText(item.getLabel());
                        accountSummaryViewHolder.dueAmountLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.dueAmountValue.setText(item.getValue());
                        accountSummaryViewHolder.dueAmountValue.setContentDescription(item.getAccessibilityValue());
                        break;
                    case DUE_DATE:
                        accountSummaryViewHolder.loanLayout.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.dueDateRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.dueDateLabel.setText(item.getLabel());
                        accountSummaryViewHolder.dueDateLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.dueDateValue.setText(item.getValue());
                        accountSummaryViewHolder.dueDateValue.setContentDescription(item.getAccessibilityValue());
                        break;
                    case STATEMENT_BALANCE_AMOUNT:
                        accountSummaryViewHolder.loanLayout.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.statementBalanceRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.statementBalanceLabel.setText(item.getLabel());
                        accountSummaryViewHolder.statementBalanceLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.statementBalanceValue.setText(item.getValue());
                        accountSummaryViewHolder.statementBalanceValue.setContentDescription(item.getAccessibilityValue());
                        break;
                    case PAST_DUE_DATE:
                        // The past due rows are not inside loanLayout, so only the row itself is
                        // revealed.
                        accountSummaryViewHolder.pastDueDateRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.pastDueDateLabel.setText(item.getLabel());
                        accountSummaryViewHolder.pastDueDateLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.pastDueDateValue.setText(item.getValue());
                        accountSummaryViewHolder.pastDueDateValue.setContentDescription(item.getAccessibilityValue());
                        break;
                    case PAST_DUE_AMOUNT:
                        accountSummaryViewHolder.pastDueAmountRow.setVisibility(View.VISIBLE);
                        accountSummaryViewHolder.pastDueAmountLabel.setText(item.getLabel());
                        accountSummaryViewHolder.pastDueAmountLabel.setContentDescription(item.getDisplayLabel());
                        accountSummaryViewHolder.pastDueAmountValue.setText(item.getValue());
                        accountSummaryViewHolder.pastDueAmountValue.setContentDescription(item.getAccessibilityValue());
                        break;
                    case SHOW_PAST_DUE_WARNING_ICON:
                        accountSummaryViewHolder.pastDueWarningIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            final boolean showingAdditionalDetailsButton;
            final AccountDetails viewModel = this.accountViewModel;
            final NativeAccount nativeAccount = viewModel.nativeAccount;
            // The button is shown only when the native account has a non-null, non-empty list of
            // additional attribute items.
            showingAdditionalDetailsButton = nativeAccount != null
                    && nativeAccount.getAdditionalAttributes() != null
                    && nativeAccount.getAdditionalAttributes().getItems() != null
                    && !nativeAccount.getAdditionalAttributes().getItems().isEmpty();

            if (showingAdditionalDetailsButton) {
                View additionalDetails = accountSummaryViewHolder.additionalDetailsLayout;
                additionalDetails.setVisibility(View.VISIBLE);
                accountSummaryViewHolder.additionalDetailsButton.setTextColor(ThemeColors.getButtonTextColor());
                View additionalDetailsButton = additionalDetails.findViewById(R.id.show_additional_account_details_button);
                // The listener is attached on each bind and replaces any earlier one on a reused
                // holder; a click passes this adapter's account to the listener.
                additionalDetailsButton.setOnClickListener((v) ->
                        callback.onAccountSelected(account));
            }
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof TransactionViewHolder) {
            // Converts the adapter position to an index into items.
            if (hasHeader && pos > 0) {
                pos--;
            }
            TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
            // Empty defaults are used when the history handler is null: the description is then
            // hidden and the amount is set to empty text.
            String description = "", amountText = "", balanceText = "", accessibilityAmountText = "", accessibilityBalanceText = "";
            String paymentAmountToPrincipal = "";
            String paymentAmountToInterest = "";

            // Shared handler returned by a static getter; every display and accessibility string
            // for the row is taken from it.
            TransactionHistoryHandler history = TransactionHistoryHandler.getAccountHistoryData();
            final HistoryItem item = items.get(pos);
            if (item instanceof HistoryRowHeader) {
                // A header item reaching a transaction holder leaves that holder untouched.
                return;
            }
            final boolean showCheckImage = item.hasCheckImage();
            final boolean showDepositSlipImage = item.hasDepositSlipImage();
            final boolean pending = item.isPending();
            final boolean creditTransaction = item.isCreditTransaction();


            // True only when the summary row has already built accountViewModel and its account's
            // category is LOAN or TIERED_LOAN.
            final boolean accountIsLoanType = accountViewModel != null &&
                    accountViewModel.account != null &&
                    EnumSet.of(
                                    Account.AccountCategoryEnum.LOAN,
                                    Account.AccountCategoryEnum.TIERED_LOAN)
                            .contains(accountViewModel.account.getAccountCategoryEnum());

            if (history != null) {
                // The filtered description also receives whether the account type string equals
                // the LINE_OF_CREDIT_LOAN enum name.
                description = history.getDescriptionForTransactionFiltered(item, account.getAccountType().equals(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN.name()));
                amountText = history.getDisplayAmount(item);
                accessibilityAmountText = history.getAccessibilityAmount(item);
                balanceText = history.getDisplayBalance(item);
                accessibilityBalanceText = history.getAccessibilityBalance(item);
                paymentAmountToInterest = history.getPaymentAmountToInterest(item);
                paymentAmountToPrincipal = history.getPaymentAmountToPrincipal(item);
            }

            // Payment to Interest Amount
            viewHolder.interestAmountLabel.setVisibility(View.GONE);
            viewHolder.interestAmount.setVisibility(View.GONE);
            // The interest views are reset to GONE first because holders are reused, so a row that
            // showed an interest split before would otherwise keep it. They are shown again only
            // for a loan account with a non-blank interest amount.
            if (!Utils.isBlank(paymentAmountToInterest) && accountIsLoanType) {
                viewHolder.interestAmountLabel.setVisibility(View.VISIBLE);
                viewHolder.interestAmount.setVisibility(View.VISIBLE);
                viewHolder.interestAmountLabel.setText(R.string.account_details_amount_to_interest_text);
                viewHolder.interestAmountLabel.setContentDescription(Utils.getStringResource(R.string.account_details_amount_to_interest_text));
                viewHolder.interestAmount.setText(paymentAmountToInterest);
                viewHolder.interestAmount.setContentDescription(paymentAmountToInterest);
            }
            // Payment to Principal Amount
            viewHolder.principalAmountLabel.setVisibility(View.GONE);
            viewHolder.principalAmount.setVisibility(View.GONE);
            // Same reset then reveal as the interest views, for the principal portion of the
            // payment.
            if (!Utils.isBlank(paymentAmountToPrincipal) && accountIsLoanType) {
                viewHolder.principalAmountLabel.setVisibility(View.VISIBLE);
                viewHolder.principalAmount.setVisibility(View.VISIBLE);
                viewHolder.principalAmountLabel.setText(R.string.account_details_amount_to_principal_text);
                viewHolder.principalAmountLabel.setContentDescription(Utils.getStringResource(R.string.account_details_amount_to_principal_text));
                viewHolder.principalAmount.setText(paymentAmountToPrincipal);
                viewHolder.principalAmount.setContentDescription(paymentAmountToPrincipal);
            }
            // The typeface depends only on the pending flag and is applied to the description,
            // amount, balance, and date views.
            Typeface typefaceItalic = pending ? FontLoader.load(Utils.appContext, 8) : FontLoader.load(Utils.appContext, 13);

            // An empty or null description hides the view instead of leaving stale text.
            if (TextUtils.isEmpty(description)) {
                viewHolder.description.setVisibility(View.GONE);
            } else {
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.description.setTypeface(typefaceItalic);
                viewHolder.description.setText(description);
            }

            viewHolder.amount.setTypeface(typefaceItalic);
            viewHolder.amount.setText(amountText);
            viewHolder.amount.setContentDescription(accessibilityAmountText);
            // Credit transactions use the primary amount color; every other transaction uses mid
            // grey.
            if (creditTransaction) {
                viewHolder.amount.setTextColor(Utils.getColorValue(R.color.account_primary_amount));
            } else {
                viewHolder.amount.setTextColor(Utils.getColorValue(R.color.mid_grey));
            }

            // Hidden first so a reused holder does not keep an earlier balance; shown again only
            // when the balance text is non-empty.
            viewHolder.balanceAmount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(balanceText)) {
                viewHolder.balanceAmount.setVisibility(View.VISIBLE);
                viewHolder.balanceAmount.setTypeface(typefaceItalic);
                viewHolder.balanceAmount.setText(balanceText);
                viewHolder.balanceAmount.setContentDescription(accessibilityBalanceText);
            }
            if (pending) {
                // Pending rows show the Pending string upper-cased in place of a date, or "---" if
                // that resource is blank.
                String dateText = Utils.getStringResource(R.string.Pending);
                dateText = Utils.isBlank(dateText) ? "---" : dateText.toUpperCase();
                viewHolder.transactionDate.setVisibility(View.VISIBLE);
                viewHolder.transactionDate.setTypeface(typefaceItalic);
                viewHolder.transactionDate.setText(dateText);
                viewHolder.transactionDate.setContentDescription(dateText);
            } else {
                // Formats the parsed date as an abbreviated month, two-digit day, and four-digit
                // year, then upper-cases it. If the result is empty, the date view is left as it
                // was.
                String dateText = DateFormatter.format("MMM dd, yyyy", item.getParsedTransactionDate()).toUpperCase();
                if (!TextUtils.isEmpty(dateText)) {
                    viewHolder.transactionDate.setVisibility(View.VISIBLE);
                    viewHolder.transactionDate.setTypeface(typefaceItalic);
                    viewHolder.transactionDate.setText(dateText);
                    viewHolder.transactionDate.setContentDescription(dateText);
                }
            }
            ImageView  imageView = viewHolder.checkImage;
            // Because && binds tighter than ||, the icon shows when the item has a check image
            // that isCheckImageAvailable confirms, or when it has a deposit slip, the
            // depositSlipEnabled config string parses as true, and the row is not pending.
            // Boolean.parseBoolean returns false for null or any text other than "true" ignoring
            // case.
            if (showCheckImage && isCheckImageAvailable(pos) ||
                    showDepositSlipImage && Boolean.parseBoolean(ConfigCache.getStringOrDefault(0, "depositSlipEnabled"))
                            && !pending ) {
                imageView.setVisibility(View.VISIBLE);
                // The tag stores the items index, not the adapter position.
                imageView.setTag(pos);
                imageView.setContentDescription(description);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderViewHolder) {
            // Removes the summary offset and sets header text only when the item really is a
            // HistoryRowHeader, on a theme background color.
            if (hasHeader && pos > 0) {
                pos--;
            }
            final HistoryItem item = items.get(pos);
            if (item instanceof HistoryRowHeader) {
                String headerText = ((HistoryRowHeader) item).getHeader();
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.headerText.setText(headerText);
                viewHolder.headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
            }
        }
    }

    /**
     * Type 1 inflates a transaction row, 0 the account summary, and 3 a section header; any other
     * code, in practice 2, gets the progress row.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stored for later use by the summary binding, which reads dimensions and colors through
        // it.
        this.context = parent.getContext();

        if (viewType == 1) {
            View historyRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_row, parent, false);
            return new TransactionViewHolder(historyRowView);
        } else if (viewType == 0) {
            View headerRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_history_header, parent, false);
            // Both balance layouts are inflated without attaching and then added to the dynamic
            // fields container. Emphasized mode puts available balance first; otherwise current
            // balance comes first.
            View availableBalance = LayoutInflater.from(context).inflate(R.layout.account_summary_available_balance_layout, parent, false);
            View currentBalance = LayoutInflater.from(context).inflate(R.layout.account_summary_current_balance_layout, parent, false);

            ViewGroup acctDynamicLayout = headerRowView.findViewById(R.id.account_summary_dynamic_fields_layout);
            if (Utils.getShowAvailableBalanceEmphasized()) {
                acctDynamicLayout.addView(availableBalance);
                acctDynamicLayout.addView(currentBalance);
            } else {
                acctDynamicLayout.addView(currentBalance);
                acctDynamicLayout.addView(availableBalance);
            }

            return new AccountSummaryViewHolder(headerRowView);
        } else if (viewType == 3) {
            View historyHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_history_list_header, parent, false);
            return new HeaderViewHolder(historyHeaderView);
        }
        View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_item, parent, false);
        return new ProgressViewHolder(progressView);
    }


    /**
     * Inner rather than static so that onClick can read the adapter's items and hasHeader
     * directly.
     */
    public final class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView description;
        public final AppCompatTextView amount;
        public final AppCompatTextView transactionDate;
        public final AppCompatTextView balanceAmount;
        public final ImageView checkImage;
        public final AppCompatTextView principalAmount;
        public final AppCompatTextView interestAmount;
        public final AppCompatTextView interestAmountLabel;
        public final AppCompatTextView principalAmountLabel;


        public TransactionViewHolder(View txnView) {
            super(txnView);
            description = txnView.findViewById(R.id.txt_description);
            amount = txnView.findViewById(R.id.txt_amount);
            transactionDate = txnView.findViewById(R.id.txt_transaction_date);
            balanceAmount = txnView.findViewById(R.id.txt_balance_amount);
            checkImage = txnView.findViewById(R.id.img_check);
            principalAmount = txnView.findViewById(R.id.txt_payment_to_principal_amount);
            interestAmount = txnView.findViewById(R.id.txt_payment_to_interest_amount);
            interestAmountLabel = txnView.findViewById(R.id.payment_to_interest_amount_text);
            principalAmountLabel = txnView.findViewById(R.id.payment_to_principal_amount_text);
            
                // The check icon starts hidden until binding decides to show it, and the whole row
                // handles clicks.
                checkImage.setVisibility(View.GONE);
                txnView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound; the check below that the index is not negative skips such clicks.
            int historyItemPos = getAdapterPosition();
            final TransactionHistoryHandler history = TransactionHistoryHandler.getAccountHistoryData();

            // Removes the summary offset so the index matches items, as in onBindViewHolder.
            if (hasHeader && historyItemPos > 0) {
                historyItemPos--;
            }
            final HistoryItem item;
            // Nothing happens when the shared history handler is null, even for a deposit slip
            // row.
            if (history != null && historyItemPos >= 0) {
                item = items.get(historyItemPos);


                // A check image takes priority over a deposit slip when both apply.
                if (isCheckImageAvailable(historyItemPos)) {
                    Context context = v.getContext();
                    HistoryItem checkItem = items.get(historyItemPos);
                    if (context != null && checkItem != null) {
                        String accountId = checkItem.getAccountId();
                        // The screen receives the item's index within the handler's check list;
                        // indexOf gives -1 if the item is not in that list.
                        int checkPosition = history.getCheckList().indexOf(checkItem);
                        Intent intent = new Intent(context, CheckImageDisplayActivity.class);
                        intent.putExtra("KEY_ACCOUNT_ID", accountId);
                        intent.putExtra("KEY_POSITION", checkPosition);
                        context.startActivity(intent);
                    }
                } else if (item.hasDepositSlipImage() && Boolean.parseBoolean(ConfigCache.getStringOrDefault(0, "depositSlipEnabled"))) {
                    if (!item.isPending()) {
                        Context context = v.getContext();
                        HistoryItem slipItem = items.get(historyItemPos);
                        if (context != null && slipItem != null) {
                            Intent intent = new Intent(context, DepositSlipImageActivity.class);
                            Date transactionDate = slipItem.getParsedTransactionDate();
                            // The slip date is sent as yyyy-MM-dd, or as a null extra when the
                            // item has no parsed date; the amount is sent as its String.valueOf
                            // text.
                            String slipDate = transactionDate != null ? DateFormatter.format("yyyy-MM-dd", transactionDate) : null;
                            intent.putExtra("DEPOSIT_ACCOUNT_ID", slipItem.getAccountId());
                            intent.putExtra("DEPOSIT_SLIP_IDENTIFIER", slipItem.getDepositSlipIdentifier());
                            intent.putExtra("DEPOSIT_SLIP_DATE", slipDate);
                            intent.putExtra("DEPOSIT_SLIP_AMOUNT", String.valueOf(slipItem.getAmount()));
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

}

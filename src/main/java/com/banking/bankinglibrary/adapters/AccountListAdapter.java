/*
 * Displays a list of bank accounts in a RecyclerView, with an optional cross-sell web page row and
 * an optional disclosure footer after the account rows. The constructor checks whether any account
 * is a deposit account, and getItemCount and getItemViewType lay positions out as account rows,
 * then the cross-sell row, then the footer. onCreateViewHolder inflates a layout for each type and
 * wires the click handling, and onBindViewHolder fills account rows from the summary items of
 * AccountDetails. selectedPosition and selectedHolder are shared by the row click handler and the
 * bind code so that only one card shows as selected.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CallbackAdapter;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.details.AccountDetails;
import app.banking.AccountHelper;
import app.banking.HtmlAspectRatio;
import app.session.SessionManager;

import java.util.EnumSet;
import java.util.List;

/**
 * Item types are 100 for an account row, 101 for the footer and 102 for the cross-sell row, and
 * the same numbers are used by getItemViewType and onCreateViewHolder.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions 0 to size minus 1 index this list directly, and the pay button and row
     * clicks read from it by binding position.
     */
    public final List<Account> accounts;
    public final Context context;
    public final OnAccountClickListener listener;
    /**
     * When true, one extra row is counted at the end, but its content is made visible only if
     * hasDepositAccount is also true.
     */
    public final boolean showFooter;
    /**
     * Only when true do taps and binds mark a card as selected; otherwise the tapped position is
     * still recorded.
     */
    public final boolean selectable;
    /**
     * Set once in the constructor and read only when the footer is bound.
     */
    public boolean hasDepositAccount;
    /**
     * The constructor sets hasContainer on this model from htmlContainer, and that flag decides
     * whether the cross-sell row is counted and typed.
     */
    public final HtmlAspectRatio xsellModel;

    // For keeping the information about the selected item
    public AccountViewHolder selectedHolder;
    /**
     * Starts from the constructor argument, is overwritten on every row tap, and is compared with
     * the position in onBindViewHolder to restore the highlight after recycling.
     */
    public int selectedPosition;

    /**
     * Called from the row click handler before the adapter updates its own selection state.
     */
    public interface OnAccountClickListener {
        /** The account row at that position was tapped. */
        void onItemRowClick(int position);
    }

    // View holder item of the Accounts list. Creates a new holder item.
    public final class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AccountTitleView titleView;

        public View currentBalanceRow;
        public TextView currentBalanceLabel;
        public TextView currentBalanceValue;
        public TextView currentBalanceCents;
        public View availableBalanceRow;
        public TextView availableBalanceLabel;
        public TextView availableBalanceValue;
        public TextView availableBalanceCents;
        public View loanLayout;
        public View statementBalanceRow;
        public TextView statementBalanceLabel;
        public TextView statementBalanceValue;
        public View dueDateRow;
        public TextView dueDateLabel;
        public TextView dueDateValue;
        public View dueAmountRow;
        public TextView dueAmountLabel;
        public TextView dueAmountValue;
        public View pastDueDateRow;
        public TextView pastDueDateLabel;
        public TextView pastDueDateValue;
        public View pastDueAmountRow;
        public TextView pastDueAmountLabel;
        public TextView pastDueAmountValue;
        public View pastDueInfoLayout;
        public ImageView pastDueWarningIcon;
        public View cardDetails;

        /**
         * These cents containers may be missing from the inflated layout, so the bind code checks
         * them for null before splitting amounts into whole and cents parts.
         */
        public View currentCentsLayout;
        public View availableCentsLayout;

        /**
         * Hidden at the start of every bind and shown again only for loan accounts that can
         * receive transfers.
         */
        public View payButtonLayout;

        public AccountViewHolder(View v) {
            super(v);
        }

        // Opens the transfer screen for the pay button, otherwise saves the position of this Holder item.
        @Override
        public void onClick(View v) {
            // This position indexes accounts for the pay button and is reported to the listener
            // and stored as selectedPosition for a row tap.
            int adapterPosition = getBindingAdapterPosition();
            // Both the pay button and the whole row view use this holder as click listener, so a
            // Button as source means the pay button and anything else means the row.
            if (v instanceof Button) {
                String acc_id = accounts.get(adapterPosition).getAcctIdentifier();

                Intent transferActivity = new Intent(context, TransferActivity.class);
                // The identifier of the tapped account is the only extra given to
                // TransferActivity, under this key.
                transferActivity.putExtra("pay button to Transfer", acc_id);
                context.startActivity(transferActivity);

            } else {
                listener.onItemRowClick(adapterPosition);
                AccountListAdapter.this.selectedPosition = adapterPosition;

                // The previously selected card is cleared first so that at most one card shows as
                // selected after the tap.
                if (AccountListAdapter.this.selectedHolder != null
                    && AccountListAdapter.this.selectedHolder.cardDetails != null)
                    AccountListAdapter.this.selectedHolder.cardDetails.setSelected(false);

                // When the adapter is not selectable, selectedHolder is left unchanged and only
                // selectedPosition records the tap.
                if (cardDetails != null && AccountListAdapter.this.selectable) {
                    cardDetails.setSelected(true);
                    AccountListAdapter.this.selectedHolder = this;
                }
            }
        }
    }

    /**
     * accounts is a raw List and is cast to List<Account> in the loop below, so its elements must
     * be Account instances.
     */
    public AccountListAdapter(Context context,
                              List accounts,
                              int selectedPosition,
                              HtmlAspectRatio xsellModel,
                              OnAccountClickListener listener,
                              boolean showFooter,
                              boolean selectable)
    {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
        this.showFooter = showFooter;
        this.xsellModel = xsellModel;
        // hasContainer is computed only here, so item count and view types reflect htmlContainer
        // as it was when the adapter was built.
        this.xsellModel.hasContainer = this.xsellModel.htmlContainer != null;
        this.selectedPosition = selectedPosition;
        this.selectable = selectable;
        // Loop over the accounts and see if they include a Deposit account
        for (Account account : (List<Account>) accounts) {
            String accountCategory = account.getCategory();
            // charAt(0) means every category must be non-null and at least one character long; the
            // comparison below ignores case, so "deposit" and "DEPOSIT" both set the flag.
            accountCategory = ("" + accountCategory.charAt(0)).toUpperCase() + accountCategory.substring(1).toLowerCase();
            if ("DEPOSIT".equalsIgnoreCase(accountCategory)) {
                this.hasDepositAccount = true;
            }
        }
    }

    // Returns the number of list entries.
    @Override
    public int getItemCount() {
        // Example: with 3 accounts, the footer on and a cross-sell container present, the count is
        // 3 + 1 + 1 = 5.
        int xsellCount = xsellModel.hasContainer ? 1 : 0;
        return accounts.size() + (showFooter ? 1 : 0) + xsellCount;
    }

    // 100: account row, 101: footer, 102: cross-sell container
    @Override
    public int getItemViewType(int position) {
        // The cross-sell row takes the index right after the last account. With 3 accounts,
        // positions 0 to 2 are type 100, 3 is type 102 and 4 is type 101; without cross-sell,
        // position 3 is the footer.
        if (position == accounts.size() && xsellModel.hasContainer) {
            return 102;
        }
        return (position < accounts.size() ? 100 : 101);
    }

    // Fills the list entries with life. The position argument keeps track of all the entries.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            AccountViewHolder h = ((AccountViewHolder) holder);

            // Only account holders reach this line, and they are created only for positions below
            // accounts.size(), so the index is in range.
            final Account account = accounts.get(position);

            // Set all text
            AccountDetails accountViewModel = new AccountDetails(account);

            // Header entries skip all of the binding below.
            if (!account.getIsHeader()) {
                h.titleView.setAccountViewModel(accountViewModel);

                // Holders are recycled between accounts, so every optional row is hidden first,
                // and the summary items below show only the rows that apply to this account.
                h.currentBalanceRow.setVisibility(View.GONE);
                h.availableBalanceRow.setVisibility(View.GONE);
                h.loanLayout.setVisibility(View.GONE);
                h.statementBalanceRow.setVisibility(View.GONE);
                h.dueDateRow.setVisibility(View.GONE);
                h.dueAmountRow.setVisibility(View.GONE);
                h.pastDueDateRow.setVisibility(View.GONE);
                h.pastDueAmountRow.setVisibility(View.GONE);
                h.pastDueInfoLayout.setVisibility(View.GONE);
                h.pastDueWarningIcon.setVisibility(View.GONE);
                h.payButtonLayout.setVisibility(View.GONE);

                // A missing native account counts as not past due.
                boolean isAccountPastDue = accountViewModel.nativeAccount != null
                        && accountViewModel.nativeAccount.getIsAccountPastDue();

                if (isAccountPastDue) {
                    h.pastDueInfoLayout.setVisibility(View.VISIBLE);
                }

                // Only the LOAN and TIERED_LOAN categories can show the pay button.
                boolean isTransferableDebtAccount = account != null && EnumSet
                        .of(Account.AccountCategoryEnum.LOAN, Account.AccountCategoryEnum.TIERED_LOAN)
                        .contains(account.getAccountCategoryEnum());

                // The pay button also needs transfers to be enabled globally and the account to be
                // a valid transfer target.
                if (isTransferableDebtAccount && Utils.isTransferEnabled()
                        && account.isTransferTo()) {
                    h.payButtonLayout.setVisibility(View.VISIBLE);
                }

                // Each summary item makes its own rows visible. The statement balance, due date
                // and due amount items also show loanLayout, and item types not listed here show
                // nothing.
                for (AccountDetails.AccountAttributeItem item : accountViewModel.getSummaryItems()) {
                    switch (item.attribute.getType()) {
                        case CURRENT_BALANCE_AMOUNT:
                            h.currentBalanceRow.setVisibility(View.VISIBLE);
                            h.currentBalanceLabel.setText(item.getLabel());
                            h.currentBalanceLabel.setContentDescription(item.getDisplayLabel());
                            h.currentBalanceValue.setText(item.getValue());
                            h.currentBalanceValue.setContentDescription(
                                    item.getAccessibilityValue());

                            if (h.currentCentsLayout != null) {

                                // when the available balance is emphasized, display current balance as secondary info
                                if (Utils.getShowAvailableBalanceEmphasized() && item.getLabel().equals(Utils.getStringResource(R.string.account_details_current_balance_label))) {
                                    // When the available balance is emphasized, the current
                                    // balance is shown whole in the secondary size and color,
                                    // without a separate cents part.
                                    h.currentCentsLayout.setVisibility(View.GONE);
                                    h.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                    h.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                                } else {
                                    // Example: "$1,234.56" splits into "$1,234" and "56", and the
                                    // cents are shown as ".56". "12." gives only one part, because
                                    // split drops trailing empty strings, and ".5" gives an empty
                                    // whole part, so in both cases the cents layout is hidden.
                                    String[] currentAmountSplit = item.getValue().split("\\.");
                                    if (currentAmountSplit.length > 1) {
                                        if (!TextUtils.isEmpty(currentAmountSplit[0]) && !TextUtils.isEmpty(currentAmountSplit[1])) {
                                            h.currentCentsLayout.setVisibility(View.VISIBLE);
                                            h.currentBalanceValue.setText(currentAmountSplit[0]);
                                            h.currentBalanceCents.setText(Utils.withDotPrefix(currentAmountSplit[1]));
                                            h.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                                            // The whole and cents parts take the same color, which
                                            // the summary item chooses.
                                            h.currentBalanceValue.setTextColor(ContextCompat.getColor(context, item.getCurrentBalanceColor()));
                                            h.currentBalanceCents.setTextColor(ContextCompat.getColor(context, item.getCurrentBalanceColor()));
                                        } else {
                                            h.currentCentsLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        h.currentCentsLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            break;
                        case AVAILABLE_BALANCE_AMOUNT:
                            h.availableBalanceRow.setVisibility(View.VISIBLE);

                            // The double asterisk marker is added only while the session reports
                            // the RegDD notice as displayed, and it matches the prefix of the
                            // footer text.
                            String asteriks = SessionManager.getInstance().isRegDDDisplayed() ? Utils.appContext.getString(R.string.double_asterisk) : "";
                            // Get the text with superscript. Then convert the html to Spanned.
                            String formattedLabelText = Utils.getFormattedString(R.string.super_script_string, item.getLabel(), asteriks);
                            String formattedDisplayText = Utils.getFormattedString(R.string.super_script_string, item.getDisplayLabel(), asteriks);

                            // The formatted string holds superscript markup, so it is turned into
                            // a Spanned for both the visible label and the accessibility
                            // description.
                            h.availableBalanceLabel.setText(Html.fromHtml(formattedLabelText, Html.FROM_HTML_MODE_LEGACY));
                            h.availableBalanceLabel.setContentDescription(Html.fromHtml(formattedDisplayText, Html.FROM_HTML_MODE_LEGACY));

                            h.availableBalanceValue.setText(item.getValue());
                            h.availableBalanceValue.setContentDescription(item.getAccessibilityValue());

                            if (h.availableCentsLayout != null) {

                                // Only the emphasized available balance is split into whole and
                                // cents parts like the current balance; otherwise it stays whole
                                // in the secondary size and color.
                                if (Utils.getShowAvailableBalanceEmphasized()) {
                                    String[] availableAmountSplit = item.getValue().split("\\.");
                                    if (availableAmountSplit.length > 1 && !Utils.anyBlank(availableAmountSplit[0], availableAmountSplit[1])) {
                                        h.availableCentsLayout.setVisibility(View.VISIBLE);
                                        h.availableBalanceValue.setText(availableAmountSplit[0]);
                                        h.availableBalanceCents.setText(Utils.withDotPrefix(availableAmountSplit[1]));
                                        h.availableBalanceCents.setTextColor(ContextCompat.getColor(context, item.getAvailableBalanceColor()));
                                        h.availableBalanceValue.setTextColor(ContextCompat.getColor(context, item.getAvailableBalanceColor()));
                                    } else {
                                        h.availableCentsLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    h.availableCentsLayout.setVisibility(View.GONE);
                                    h.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                    h.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                                }
                            }
                            break;
                        case STATEMENT_BALANCE_AMOUNT:
                            h.statementBalanceRow.setVisibility(View.VISIBLE);
                            h.loanLayout.setVisibility(View.VISIBLE);
                            h.statementBalanceLabel.setText(item.getLabel());
                            h.statementBalanceLabel.setContentDescription(
                                    item.getDisplayLabel());
                            h.statementBalanceValue.setText(item.getValue());
                            h.statementBalanceValue.setContentDescription(
                                    item.getAccessibilityValue());
                            break;
                        case DUE_DATE:
                            h.loanLayout.setVisibility(View.VISIBLE);
                            h.dueDateRow.setVisibility(View.VISIBLE);
                            h.dueDateLabel.setText(item.getLabel());
                            h.dueDateLabel.setContentDescription(item.getDisplayLabel());
                            h.dueDateValue.setText(item.getValue());
                            h.dueDateValue.setContentDescription(item.getAccessibilityValue());
                            break;
                        case DUE_AMOUNT:
                            h.loanLayout.setVisibility(View.VISIBLE);
                            h.dueAmountRow.setVisibility(View.VISIBLE);
                            h.dueAmountLabel.setText(item.getLabel());
                            h.dueAmountLabel.setContentDescription(item.getDisplayLabel());
                            h.dueAmountValue.setText(item.getValue());
                            h.dueAmountValue.setContentDescription(item.getAccessibilityValue());
                            break;
                        case PAST_DUE_DATE:
                            h.pastDueDateRow.setVisibility(View.VISIBLE);
                            h.pastDueDateLabel.setText(item.getLabel());
                            h.pastDueDateLabel.setContentDescription(item.getDisplayLabel());
                            h.pastDueDateValue.setText(item.getValue());
                            h.pastDueDateValue.setContentDescription(item.getAccessibilityValue());
                            break;
                        case PAST_DUE_AMOUNT:
                            h.pastDueAmountRow.setVisibility(View.VISIBLE);
                            h.pastDueAmountLabel.setText(item.getLabel());
                            h.pastDueAmountLabel.setContentDescription(item.getDisplayLabel());
                            h.pastDueAmountValue.setText(item.getValue());
                            h.pastDueAmountValue.setContentDescription(item.getAccessibilityValue());
                            break;
                        case SHOW_PAST_DUE_WARNING_ICON:
                            h.pastDueWarningIcon.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Set the selection if available
                if (h.cardDetails != null) {
                    // Rebinding the selected position restores the highlight and points
                    // selectedHolder at whichever recycled holder now shows it.
                    if (position == selectedPosition && selectable) {
                        h.cardDetails.setSelected(true);
                        selectedHolder = h;
                    } else if (h.equals(selectedHolder)) {
                        selectedHolder = null;
                        h.cardDetails.setSelected(false);
                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder) holder;
            // Hidden by default, because the footer shows only when a deposit account exists and
            // the footer is enabled.
            h.footerView.setVisibility(View.GONE);
            if (hasDepositAccount && this.showFooter) {
                h.footerView.setVisibility(View.VISIBLE);
                AppSettingsDataContainer appSettings = AppSettingsDataContainer.getInstance();
                // Prefixes the RegDD disclosure with the same double asterisk used on available
                // balance labels.
                h.footerText.setText(String.format("%s %s", this.context.getString(R.string.double_asterisk), appSettings.getRegDDText()));
            }
        } else if (holder instanceof XSellViewHolder) {
            XSellViewHolder h = (XSellViewHolder) holder;
            // The loaded flag makes each cross-sell holder size and load its web content only
            // once, even across rebinds.
            if (!h.loaded) {
                if (h.container != null) {
                    double aspect = xsellModel.getAspectRatio();
                    // The width is taken exactly from the parent RecyclerView that was stored as
                    // container, and the height is left unconstrained for measuring.
                    int width = View.MeasureSpec.makeMeasureSpec(h.container.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                    int unspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    View xsellContainer = h.itemView;
                    xsellContainer.measure(width, unspec);
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) xsellContainer.getLayoutParams();
                    // Example: a measured width of 1080 with 32 px margins on each side and an
                    // aspect of 0.5 gives ceil(1016 * 0.5) = 508.
                    int height = (int) Math.ceil(((double) xsellContainer.getMeasuredWidth() - m.leftMargin - m.rightMargin) * aspect);
                    // A zero or negative result leaves the height from the layout unchanged.
                    if (height > 0) {
                        xsellContainer.getLayoutParams().height = height;
                    }
                }
                // The finish listener is set before loadData so that it is in place when the page
                // finishes loading.
                h.webView.setOnFinishListener(new CallbackAdapter(h, 2));
                // Base64 encoding
                String modelHtml = xsellModel.getHtml();
                // Flag 0 is Base64.DEFAULT, and the "base64" encoding argument to loadData lets
                // characters such as '#' and '%' in the HTML pass through without escaping.
                String encoded = Base64.encodeToString(modelHtml.getBytes(), 0);
                h.webView.loadData(encoded, "text/html", "base64");
                h.loaded = true;
            }
        }
    }

    /**
     * footerView and footerText are filled in by onCreateViewHolder right after construction.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public View footerView;
        public TextView footerText;

        public FooterViewHolder(View v) {
            super(v);
        }
    }

    /**
     * container is the RecyclerView given to onCreateViewHolder, and its measured width sets the
     * row height when the row is bound.
     */
    public static final class XSellViewHolder extends RecyclerView.ViewHolder {
        public XSellWebView webView;
        public View progressIndicator;
        public final ViewGroup container;
        /**
         * Starts false and is set true once the web content has been requested, so a reused holder
         * is never sized or loaded again.
         */
        public boolean loaded;

        public XSellViewHolder(View v, ViewGroup container) {
            super(v);
            this.container = container;
        }
    }

    // Creates and returns a new ViewHolder for the given view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 101:
                View footerRow;

                // The card variant of the footer layout is used when a background image URL is
                // set, and the plain layout otherwise.
                if (Utils.isNonEmptyWebUrl(AccountHelper.getBackgroundImageUrl())) {
                    footerRow = LayoutInflater.from(this.context).inflate(R.layout.account_detail_footer_card, parent, false);
                } else {
                    footerRow = LayoutInflater.from(this.context).inflate(R.layout.account_detail_footer, parent, false);
                }

                FooterViewHolder footerViewHolder = new FooterViewHolder(footerRow);
                footerViewHolder.footerView = footerRow;
                footerViewHolder.footerText = footerRow.findViewById(R.id.account_info_footer_text);

                holder = footerViewHolder;
                break;

            case 102:
                View cellRow = LayoutInflater.from(context).inflate(R.layout.account_detail_xsell_card, parent, false);
                // The parent is kept so that binding can measure the row against the list's width.
                XSellViewHolder xsellViewHolder = new XSellViewHolder(cellRow, parent);
                xsellViewHolder.webView = cellRow.findViewById(R.id.xsell_browser);
                xsellViewHolder.progressIndicator = cellRow.findViewById(R.id.xsell_progress_indicator);

                holder = xsellViewHolder;
                break;

            // Type 100 and any other type not handled above get an account row.
            default:
                View v = LayoutInflater.from(context).inflate(R.layout.account_list_cell, parent, false);

                // Both balance sub-layouts are inflated without attaching, then added to the
                // dynamic fields container in the order chosen below.
                View availableBalanceLayout = LayoutInflater.from(context).inflate(R.layout.account_summary_available_balance_layout, parent, false);
                View currentBalanceLayout = LayoutInflater.from(context).inflate(R.layout.account_summary_current_balance_layout, parent, false);

                ViewGroup dynamicFieldsLayout = v.findViewById(R.id.account_summary_dynamic_fields_layout);

                // The emphasized balance is placed first, and the same setting decides how the
                // balances are styled during binding.
                if (Utils.getShowAvailableBalanceEmphasized()) {
                    dynamicFieldsLayout.addView(availableBalanceLayout);
                    dynamicFieldsLayout.addView(currentBalanceLayout);
                } else {
                    dynamicFieldsLayout.addView(currentBalanceLayout);
                    dynamicFieldsLayout.addView(availableBalanceLayout);
                }

                holder = new AccountViewHolder(v);
                AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
                accountViewHolder.titleView = v.findViewById(R.id.account_summary_account_title_view);

                accountViewHolder.currentBalanceRow = v.findViewById(R.id.account_current_balance_row);
                accountViewHolder.currentBalanceLabel = v.findViewById(R.id.account_current_balance_label);
                accountViewHolder.currentBalanceValue = v.findViewById(R.id.account_current_balance_value);
                accountViewHolder.currentBalanceCents = v.findViewById(R.id.account_current_balance_value_cents);

                accountViewHolder.availableBalanceRow = v.findViewById(R.id.account_available_balance_row);
                accountViewHolder.availableBalanceLabel = v.findViewById(R.id.account_available_balance_label);
                accountViewHolder.availableBalanceValue = v.findViewById(R.id.account_available_balance_value);
                accountViewHolder.availableBalanceCents = v.findViewById(R.id.account_available_balance_value_cents);

                accountViewHolder.loanLayout = v.findViewById(R.id.account_list_loan_layout);
                accountViewHolder.statementBalanceRow = v.findViewById(R.id.account_statement_balance_row);
                accountViewHolder.statementBalanceLabel = v.findViewById(R.id.account_statement_balance_label);
                accountViewHolder.statementBalanceValue = v.findViewById(R.id.account_statement_balance_value);
                accountViewHolder.dueDateRow = v.findViewById(R.id.account_due_date_row);
                accountViewHolder.dueDateLabel = v.findViewById(R.id.account_due_date_label);
                accountViewHolder.dueDateValue = v.findViewById(R.id.account_due_date_value);
                accountViewHolder.dueAmountRow = v.findViewById(R.id.account_due_amount_row);
                accountViewHolder.dueAmountLabel = v.findViewById(R.id.account_due_amount_label);
                accountViewHolder.dueAmountValue = v.findViewById(R.id.account_due_amount_value);
                accountViewHolder.pastDueDateRow = v.findViewById(R.id.account_past_due_date_row);
                accountViewHolder.pastDueDateLabel = v.findViewById(R.id.account_past_due_date_label);
                accountViewHolder.pastDueDateValue = v.findViewById(R.id.account_past_due_date_value);
                accountViewHolder.pastDueAmountRow = v.findViewById(R.id.account_past_due_amount_row);
                accountViewHolder.pastDueAmountLabel = v.findViewById(R.id.account_past_due_amount_label);
                accountViewHolder.pastDueAmountValue = v.findViewById(R.id.account_past_due_amount_value);
                accountViewHolder.pastDueInfoLayout = v.findViewById(R.id.account_past_due_info_layout);
                accountViewHolder.pastDueWarningIcon = v.findViewById(R.id.account_past_due_warning_icon);
                accountViewHolder.cardDetails = v.findViewById(R.id.account_card_details);
                accountViewHolder.currentCentsLayout = v.findViewById(R.id.linear_for_cents_current_balance);
                accountViewHolder.availableCentsLayout = v.findViewById(R.id.linear_for_cents_available_balance);
                accountViewHolder.payButtonLayout = v.findViewById(R.id.pay_button_layout);
                // The pay button is optional in the layout, and it shares the row's listener,
                // which tells the two apart by checking for a Button.
                Button payButton = v.findViewById(R.id.pay_button);
                if (payButton != null) {
                    payButton.setOnClickListener(accountViewHolder);
                }
                // A tap anywhere else on the row reaches onClick as a non-Button source and
                // updates the selection.
                v.setOnClickListener(accountViewHolder);

                break;
        }

        return holder;
    }
}

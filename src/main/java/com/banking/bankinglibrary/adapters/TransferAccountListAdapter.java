/*
 * Renders accounts as rows for a transfer account picker. Each row shows a name, a member and
 * account number, the primary holder for joint accounts, and balance text chosen by the account's
 * category. Deposit rows show the available balance, falling back to the current balance. Loan
 * rows show the next payment or current balance, a due date and a payoff line. Credit-card loans
 * show minimum-due or statement-balance text, investments show the current balance, and cross-user
 * accounts show a linked label. showAvailableBalance is fixed to false here, so the loan branches
 * always take their due-date and payment paths.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityUtils;
import app.banking.AccountHelper;
import app.banking.AmountFormatUtils;
import app.banking.DateFormatter;

import fonts.FontLoader;

import java.util.List;

public final class TransferAccountListAdapter extends ArrayAdapter {
    /**
     * The same list passed to ArrayAdapter; getItem and getView index into it directly.
     */
    public final List<Account> accounts;
    public final Context context;
    public final Typeface typeface;
    public final LayoutInflater inflater;
    /**
     * These view fields are reassigned on every getView call, so they point at the most recently
     * bound row, not at any particular position.
     */
    public TextView accountCategory;
    public TextView accountNumber;
    public TextView accountName;
    public TextView accountAmount;
    public TextView accountMisc;
    public TextView accountMiscLine2;
    /**
     * When true, loan rows would show the available balance instead of the due and payment text;
     * it is final and set to false in the constructor.
     */
    public final boolean showAvailableBalance;

    public TransferAccountListAdapter(FragmentActivity fragmentActivity,
                                      int resource, List list) {
        super(fragmentActivity, resource, list);
        accounts = list;
        context = fragmentActivity;
        // One typeface is loaded per adapter and applied to all six text views of every row.
        typeface = FontLoader.getTypeface(context, 13);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showAvailableBalance = false;
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Account account = accounts.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.transfer_popup_list_row, viewGroup, false);
        }
        // The bound Account is stored as the row tag so code handling the row can recover it.
        view.setTag(account);
        accountCategory = (TextView) view.findViewById(R.id.tr_acc_category);
        accountNumber = (TextView) view.findViewById(R.id.tr_acc_number);
        accountName = (TextView) view.findViewById(R.id.tr_acc_name);
        accountAmount = (TextView) view.findViewById(R.id.tr_acc_amount);
        accountMisc = (TextView) view.findViewById(R.id.tr_acc_misc);
        accountMiscLine2 = (TextView) view.findViewById(R.id.tr_acc_misc_line_2);
        // The second misc line is hidden up front because only the two loan payment branches show
        // it again, and a recycled row would otherwise keep a stale payoff line.
        accountMiscLine2.setVisibility(View.GONE);
        accountCategory.setTypeface(typeface);
        accountNumber.setTypeface(typeface);
        accountName.setTypeface(typeface);
        accountAmount.setTypeface(typeface);
        accountMisc.setTypeface(typeface);
        accountMiscLine2.setTypeface(typeface);
        // The check is plain emptiness, not trimmed, so a whitespace-only nickname is still shown
        // here.
        if (TextUtils.isEmpty(account.getNickName())) {
            accountCategory.setText(account.getDescription());
        } else {
            accountCategory.setText(account.getNickName());
        }
        String displayAccNumber = account.getDisplayAccNumber();
        String displayPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        // When both are present the number reads "member:account", for example "12" and "x1234"
        // give "12:x1234". If only one is present it is shown alone. If neither is present the
        // empty account number is set.
        if (!TextUtils.isEmpty(displayAccNumber) && !TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            accountNumber.setText(String.format("%s:%s", new Object[]{displayPrimaryMemberNumber, displayAccNumber}));
        } else if (TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            accountNumber.setText(displayAccNumber);
        } else {
            accountNumber.setText(displayPrimaryMemberNumber);
        }
        // The holder line appears only for joint ownership with a non-empty primary holder name.
        if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(account.getPrimaryHolderName())) {
            accountName.setVisibility(View.VISIBLE);
            accountName.setText(account.getPrimaryHolderName());
        } else {
            accountName.setVisibility(View.GONE);
        }
        // Category names are compared without regard to case.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            accountMisc.setVisibility(View.GONE);
            accountAmount.setVisibility(View.VISIBLE);
            // Only the exact string "0.00" counts as zero. For example, available "0.00" with
            // current "150.00" displays the current balance. This branch prefixes the spoken
            // amount with the amount_accessibility string, which the other branches do not.
            if (TextUtils.isEmpty(account.getAvailableBalance()) || account.getAvailableBalance().equals("0.00")) {
                accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
                accountAmount.setContentDescription(Utils.getStringResource(R.string.amount_accessibility) + AccessibilityUtils.formatAmount(account.getCurrentBalance()));
            } else {
                accountAmount.setText(AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
                accountAmount.setContentDescription(Utils.getStringResource(R.string.amount_accessibility) + AccessibilityUtils.formatAmount(account.getAvailableBalance()));
            }
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            accountMisc.setVisibility(View.VISIBLE);
            accountAmount.setVisibility(View.VISIBLE);
            // The due date is shown as a "due" prefix plus the date in "MMM d" form, unless there
            // is no due date.
            if (showAvailableBalance || TextUtils.isEmpty(account.getDueDate())) {
                accountMisc.setVisibility(View.GONE);
            } else {
                accountMisc.setText(Utils.getFormattedString(R.string.due_prefix, DateFormatter.format(account.getDueDate(), "MMM d")));
            }
            if (!showAvailableBalance) {
                // The next payment is preferred, and the current balance is used when no next
                // payment is given.
                if (!TextUtils.isEmpty(account.getNextPayment())) {
                    accountAmount.setText(AmountFormatUtils.formatCurrency(account.getNextPayment()));
                    accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getNextPayment()));
                } else {
                    accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
                    accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getCurrentBalance()));
                }
                String payOffAmount = account.getPayOffAmount();
                boolean isPayoffSuppressed = AccountHelper.isPayoffSuppressed();
                // The payoff line appears only when a payoff amount exists, does not format the
                // same as "0.00", and payoff is not suppressed. The comparison is on formatted
                // strings, so any value that formats like zero is treated as zero.
                if (!(TextUtils.isEmpty(payOffAmount) || Utils.formatAmount(payOffAmount).equals(Utils.formatAmount("0.00")) || isPayoffSuppressed)) {
                    accountMiscLine2.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatAmount(payOffAmount)));
                    accountMiscLine2.setVisibility(View.VISIBLE);
                }
            } else if (account.hasAvailableBalance()) {
                accountAmount.setText(AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
                accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getAvailableBalance()));
            } else {
                accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
                accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getCurrentBalance()));
            }
        } else if ("LOAN".equalsIgnoreCase(account.getCategory()) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            accountMisc.setVisibility(View.VISIBLE);
            accountAmount.setVisibility(View.VISIBLE);
            // Formatted next payment and last statement balance; their emptiness after formatting
            // decides which misc message is used.
            String formatCurrency = AmountFormatUtils.formatCurrency(account.getNextPayment());
            String formatCurrency2 = AmountFormatUtils.formatCurrency(account.getLastStateMentBal());
            if (showAvailableBalance) {
                accountMisc.setVisibility(View.GONE);
                if (account.hasAvailableBalance()) {
                    accountAmount.setText(AmountFormatUtils.formatCurrency(account.getAvailableBalance()));
                    accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getAvailableBalance()));
                } else {
                    accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
                    accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getCurrentBalance()));
                }
            } else {
                // Both present uses the combined minimum-due-of-statement message with the payment
                // and then the balance. Only one present uses the single-value message for it.
                // Neither hides the misc line and blanks it.
                if (!TextUtils.isEmpty(formatCurrency) && !TextUtils.isEmpty(formatCurrency2)) {
                    formatCurrency2 = String.format(context.getString(R.string.Tranfer_min_due_of_message), new Object[]{formatCurrency, formatCurrency2});
                } else if (TextUtils.isEmpty(formatCurrency) && !TextUtils.isEmpty(formatCurrency2)) {
                    formatCurrency2 = String.format(context.getString(R.string.Tranfer_stmt_bal_message), new Object[]{formatCurrency2});
                } else if (TextUtils.isEmpty(formatCurrency2) && !TextUtils.isEmpty(formatCurrency)) {
                    formatCurrency2 = String.format(context.getString(R.string.Tranfer_min_due_message), new Object[]{formatCurrency});
                } else {
                    accountMisc.setVisibility(View.GONE);
                    formatCurrency2 = "";
                }
                accountMisc.setText(formatCurrency2);
                // The amount column always shows the current balance, whichever message was
                // chosen.
                accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
                accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getCurrentBalance()));
                String payOffAmount2 = account.getPayOffAmount();
                boolean isPayoffSuppressed2 = AccountHelper.isPayoffSuppressed();
                // Same payoff rule as the other loan branch.
                if (!(TextUtils.isEmpty(payOffAmount2) || Utils.formatAmount(payOffAmount2).equals(Utils.formatAmount("0.00")) || isPayoffSuppressed2)) {
                    accountMiscLine2.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatAmount(payOffAmount2)));
                    accountMiscLine2.setVisibility(View.VISIBLE);
                }
            }
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            accountMisc.setVisibility(View.GONE);
            accountAmount.setVisibility(View.VISIBLE);
            accountAmount.setText(AmountFormatUtils.formatCurrency(account.getCurrentBalance()));
            accountAmount.setContentDescription(AccessibilityUtils.formatAmount(account.getCurrentBalance()));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            accountMisc.setVisibility(View.GONE);
            accountAmount.setVisibility(View.VISIBLE);
            // Cross-user accounts show a linked label instead of an amount; clearing the content
            // description lets accessibility read the label text itself.
            accountAmount.setText(context.getString(R.string.Transfer_linked));
            accountAmount.setContentDescription(null);
        }
        return view;
    }
}

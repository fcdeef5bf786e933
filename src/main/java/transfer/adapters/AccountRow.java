/*
 * Adapts one Account into a TransferRow: the constructor derives a normalized category, a title
 * and a display number once, and getDisplayText formats the balance on demand as a visible
 * currency string plus an accessibility phrase. Equality and hashing use the account identifier
 * alone, so two rows wrapping the same account compare equal whatever their index. Checked and
 * enabled state are fixed, and the setters do nothing.
 */
package transfer.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.AccessibilityUtils;
import app.banking.AccountDisplay;
import app.banking.AmountFormatUtils;

public final class AccountRow implements TransferRow {
    public final String accountNumber;
    public final Account account;
    public final String category;
    /**
     * Passed to the AccountDisplay credit-card and loan balance helpers; it plays no part in
     * equality.
     */
    public final int index;
    public final String title;

    public AccountRow(Account account, int index) {
        String rowCategory;
        this.account = account;
        this.index = index;
        String category = account.getCategory();
        // Case-insensitive; both loan variants collapse to "LOAN" for grouping, while other
        // categories pass through unchanged, including null.
        if (!"TIERED_LOAN".equalsIgnoreCase(category) && !"CREDIT_CARD_LOAN".equalsIgnoreCase(category)) {
            rowCategory = category;
        } else {
            rowCategory = "LOAN";
        }
        this.category = rowCategory;
        // An empty or null nickname falls back to the description.
        this.title = TextUtils.isEmpty(account.getNickName()) ? account.getDescription() : account.getNickName();
        String displayAccNumber = account.getDisplayAccNumber();
        String displayPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        // Example: member "12" and account "3456" give "12:3456"; only a member number gives "12";
        // otherwise the account number stays as is, possibly empty.
        if (!TextUtils.isEmpty(displayAccNumber) && !TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            displayAccNumber = displayPrimaryMemberNumber + ":" + displayAccNumber;
        } else if (!TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            displayAccNumber = displayPrimaryMemberNumber;
        }
        this.accountNumber = displayAccNumber;
    }

    @Override
    public final String getAccountNumber() {
        return this.accountNumber;
    }

    @Override
    public final String getCategory() {
        return this.category;
    }

    @Override
    public final TransferUtils.StringPair getDisplayText(Context context) {
        String balance;
        Account account = this.account;
        // Branches on the account's own category, not the remapped field, so TIERED_LOAN reaches
        // its own branch here.
        String category = account.getCategory();
        if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            // Linked accounts show no balance; the same text serves as both the visible and the
            // spoken value.
            String string = context.getString(R.string.Transfer_linked);
            return new TransferUtils.StringPair(string, string);
        }
        if ("DEPOSIT".equalsIgnoreCase(category)) {
            balance = AccountDisplay.availableOrCurrentBalance(account);
        } else if ("LOAN".equalsIgnoreCase(category)) {
            // Within LOAN, the enum type picks between the credit-card and general loan
            // formatting, both given this row's index.
            if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                balance = AccountDisplay.creditCardBalance(account, this.index);
            } else {
                balance = AccountDisplay.loanBalance(account, this.index);
            }
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            balance = account.getCurrentBalance();
        } else if ("TIERED_LOAN".equalsIgnoreCase(category)) {
            if (account.hasAvailableBalance()) {
                balance = account.getAvailableBalance();
            } else {
                balance = account.getCurrentBalance();
            }
        } else {
            // Any other category formats an empty balance string.
            balance = "";
        }
        String formatCurrency = AmountFormatUtils.formatCurrency(balance);
        // The second element is the accessibility text: the amount_accessibility string, a space,
        // then the amount as AccessibilityUtils renders it.
        String format = String.format("%s %s", Utils.getStringResource(R.string.amount_accessibility), AccessibilityUtils.formatAmount(balance));
        return new TransferUtils.StringPair(formatCurrency, format);
    }

    @Override
    public final String getFiAccountType() {
        return this.account.getFiAccountType();
    }

    @Override
    public final String getId() {
        return this.account.getAcctIdentifier();
    }

    @Override
    public final String getAccountTypeName() {
        final Account.AccountTypeEnum accountType = this.account.getAccountTypeEnum();
        // Accounts without an enum type yield "", the same as rows that hold no account.
        return accountType != null ? accountType.name() : "";
    }

    @Override
    public final String getSubtitle() {
        return this.account.getAccountType();
    }

    @Override
    public final Object getTarget() {
        return this.account;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int getType() {
        // Fixed type 0 sets account rows apart from the category, header and recipient row types.
        return 0;
    }

    @Override
    public final boolean isChecked() {
        return false;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final void setChecked(boolean checked) {
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only the identifier decides equality; category, title and index are ignored.
        return this.account.getAcctIdentifier().equals(((AccountRow) obj).account.getAcctIdentifier());
    }

    @Override
    public final int hashCode() {
        // Hashes the account identifier, matching equals.
        String id = this.account.getAcctIdentifier();
        return id != null ? id.hashCode() : 0;
    }
}

/*
 * Formats account figures and labels for display and fills or hides text views with them.
 * balanceText picks a balance by the account's category string and, for loans, by the returnType
 * flag, delegating to creditCardBalance, loanBalance and availableOrCurrentBalance before passing
 * the chosen raw string to AmountFormatUtils.formatCurrency. The view helpers share no state:
 * setTextOrHide shows or collapses one view, and joinVisibleText builds a spoken summary from up
 * to four views only while accessibility is on.
 */
package app.banking;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

public final class AccountDisplay {

    /**
     * A null view is ignored. Blank text sets GONE so the view takes no layout space; otherwise
     * the view is made visible and the text also becomes its content description for screen
     * readers.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (Utils.isBlank(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setContentDescription(text);
        }
    }

    /**
     * DEPOSIT, LOAN, INVESTMENT and CROSS_USER_ACCOUNT match case-insensitively, but TIERED_LOAN
     * matches only in exact upper case; any other category yields an empty string. returnType 100
     * selects available-balance figures for loans, and any other value selects the payment or
     * current figures.
     */
    public static String balanceText(Account account, int returnType) {
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            return AmountFormatUtils.formatCurrency(availableOrCurrentBalance(account));
        }
        if ("LOAN".equalsIgnoreCase(account.getCategory())) {
            return account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN
                    ? AmountFormatUtils.formatCurrency(creditCardBalance(account, returnType))
                    : AmountFormatUtils.formatCurrency(loanBalance(account, returnType));
        }
        if ("TIERED_LOAN".equals(account.getCategory())) {
            return AmountFormatUtils.formatCurrency(account.hasAvailableBalance()
                    ? account.getAvailableBalance() : account.getCurrentBalance());
        }
        if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            return AmountFormatUtils.formatCurrency(account.getCurrentBalance());
        }
        // A linked account of another user shows a localized label instead of an amount.
        return "CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())
                ? Utils.getStringResource(R.string.Transfer_linked) : "";
    }

    /**
     * With returnType 100 the available cash advance is used only when the configuration enables
     * it and the account has one. Otherwise it falls through to loanBalance with 100, which gives
     * the available or current balance. Any other returnType gives the current balance.
     */
    public static String creditCardBalance(Account account, int returnType) {
        if (returnType == 100) {
            return ServiceLocator.getConfiguration(AccountsConfiguration.class).shouldShowCashAdvanceAmounts()
                    && account.hasAvailableCashAdvance()
                    ? account.getAvailableCashAdvance()
                    : loanBalance(account, 100);
        }
        return account.getCurrentBalance();
    }

    /**
     * An empty or exactly "0.00" available balance counts as missing, so available "0.00" with
     * current "125.40" returns "125.40". Other zero spellings such as "0" are returned unchanged.
     */
    public static String availableOrCurrentBalance(Account account) {
        String availableBalance = account.getAvailableBalance();
        return TextUtils.isEmpty(availableBalance) || "0.00".equals(availableBalance)
                ? account.getCurrentBalance() : availableBalance;
    }

    /**
     * Views are read in the order first, third, second, fourth. Each visible non-null view adds a
     * leading space, its text and a carriage return. With accessibility off the result is empty.
     */
    public static String joinVisibleText(TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        if (!AccessibilityUtils.isAccessibilityEnabled(Utils.appContext)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            sb.append(" ").append(textView.getText()).append("\r");
        }
        if (textView3 != null && textView3.getVisibility() == View.VISIBLE) {
            sb.append(" ").append(textView3.getText()).append("\r");
        }
        if (textView2 != null && textView2.getVisibility() == View.VISIBLE) {
            sb.append(" ").append(textView2.getText()).append("\r");
        }
        if (textView4 != null && textView4.getVisibility() == View.VISIBLE) {
            sb.append(" ").append(textView4.getText()).append("\r");
        }
        return sb.toString();
    }

    /**
     * For 100 this returns the available balance when the account reports one, else the current
     * balance. For any other type it returns the next payment amount, or the current balance if
     * that is empty.
     */
    public static String loanBalance(Account account, int returnType) {
        if (returnType == 100) {
            return account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
        }
        String nextPayment = account.getNextPayment();
        return TextUtils.isEmpty(nextPayment) ? account.getCurrentBalance() : nextPayment;
    }

    /**
     * Only JOINT ownership gets a label: holder "H" with member number "12" gives "H 12". An empty
     * holder name returns the member number alone, and an empty number leaves "H " with a trailing
     * space. Other ownership types return "".
     */
    public static String jointOwnerLabel(Account account) {
        String primaryHolderName = account.getPrimaryHolderName();
        String displayPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        return Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())
                ? (TextUtils.isEmpty(primaryHolderName) ? displayPrimaryMemberNumber
                : String.format("%s %s", primaryHolderName,
                TextUtils.isEmpty(displayPrimaryMemberNumber) ? "" : displayPrimaryMemberNumber))
                : "";
    }
}

package transfer.adapters;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * One row of the transfer picker; header, category, account and recipient rows differ by
 * getType().
 */
public interface TransferRow {
    String getAccountNumber();

    String getCategory();

    TransferUtils.StringPair getDisplayText(Context context);

    String getFiAccountType();

    String getId();

    Object getTarget();

    String getTitle();

    int getType();

    boolean isChecked();

    boolean isEditable();

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    /**
     * Rows with no second line keep this null default.
     */
    default String getSubtitle() {
        return null;
    }

    /**
     * Name of the row's account type constant (e.g. HOME_EQUITY_LOAN); rows that hold no account
     * have none and return an empty string.
     */
    default String getAccountTypeName() {
        return "";
    }
}

/*
 * Stateless placeholder transfer row. Its getters return null, false or fixed values, and its
 * setters do nothing, so callers must not read account data from a row of type 93.
 */
package rows;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

import transfer.adapters.TransferRow;

/**
 * Placeholder row of type 93 shown in the transfer list while the recipients load.
 */
public final class LoadingRow implements TransferRow {

    @Override
    public String getAccountNumber() {
        return null;
    }

    @Override
    public String getCategory() {
        // Reports the recipient category although the row holds no recipient data.
        return "RECIPIENT";
    }

    @Override
    public TransferUtils.StringPair getDisplayText(Context context) {
        return null;
    }

    @Override
    public String getFiAccountType() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public Object getTarget() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return 93;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * Every LoadingRow equals every other, matching the constant hashCode, so lookups treat any
     * two loading rows as one item.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LoadingRow;
    }

    @Override
    public int hashCode() {
        return 93;
    }
}

/*
 * Stateless placeholder row of type 93 with category "RECIPIENT"; every other accessor returns
 * null or false, and the setters do nothing. Because it has no fields, any two instances are
 * equal.
 */
package transfer.adapters;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class RecipientRow implements TransferRow {
    @Override
    public final String getAccountNumber() {
        return null;
    }

    @Override
    public final String getCategory() {
        return "RECIPIENT";
    }

    @Override
    public final TransferUtils.StringPair getDisplayText(Context context) {
        return null;
    }

    @Override
    public final String getFiAccountType() {
        return null;
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final Object getTarget() {
        return null;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final int getType() {
        return 93;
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
        if (this != obj) {
            // Any other RecipientRow counts as equal, since no field tells instances apart; null
            // and other classes do not.
            return obj != null && RecipientRow.class == obj.getClass();
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every instance hashes to 93, consistent with all instances being equal.
        return getType();
    }
}

/*
 * Labelled section row whose type is normalized to 91 or 92; the type picks the category string
 * "ACCOUNT" or "RECIPIENT", and label and type together define equality and hash. It holds no
 * target, id or display text.
 */
package transfer.adapters;

import android.content.Context;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class CategoryRow implements TransferRow {
    public final String label;
    public final int type;

    public CategoryRow(String label, int type) {
        this.label = label;
        // Every value other than 91 becomes 92, so new CategoryRow("x", 5) has type 92 and
        // category "RECIPIENT".
        if (91 == type) {
            this.type = type;
        } else {
            this.type = 92;
        }
    }

    @Override
    public final String getAccountNumber() {
        return null;
    }

    @Override
    public final String getCategory() {
        if (91 == this.type) {
            return "ACCOUNT";
        }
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
        // The label is returned as the title unchanged, possibly null.
        return this.label;
    }

    @Override
    public final int getType() {
        return this.type;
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
        CategoryRow categoryRow = (CategoryRow) obj;
        if (this.type != categoryRow.type) {
            return false;
        }
        String label = this.label;
        String otherLabel = categoryRow.label;
        // Null-safe label comparison: two null labels match, while a null and a non-null label do
        // not.
        if (label != null) {
            return label.equals(otherLabel);
        }
        if (otherLabel == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String label = this.label;
        int labelHash = 0;
        if (label != null) {
            labelHash = label.hashCode();
        }
        // Example: label null and type 91 give 91; equal rows share label and type, so their
        // hashes match.
        return (labelHash * 31) + this.type;
    }
}

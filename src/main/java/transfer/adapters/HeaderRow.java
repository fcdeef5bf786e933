/*
 * Section header row of type 94 whose title string resource is chosen once, in the constructor,
 * from the category name. Equality and hash use both title and category.
 */
package transfer.adapters;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

public final class HeaderRow implements TransferRow {
    public final String category;
    public final String title;

    public HeaderRow(String category) {
        this.category = category;
        // category must not be null, since hashCode is called on it directly.
        int hashCode = category.hashCode();
        // 65535 marks no match; each hash test is confirmed with equals, so only "ACCOUNTS",
        // "RECIPIENT" and "ACCOUNT" map to 0, 1 and 2.
        char categoryIndex = 65535;
        if (hashCode != -1354519578) {
            if (hashCode != -688291335) {
                if (hashCode == -459336179 && category.equals("ACCOUNT")) {
                    categoryIndex = 2;
                }
            } else if (category.equals("RECIPIENT")) {
                categoryIndex = 1;
            }
        } else if (category.equals("ACCOUNTS")) {
            categoryIndex = 0;
        }
        // Index 0 picks the accounts title and 1 the recipient title; both 2 ("ACCOUNT") and any
        // unmatched category get transfer_row_category_error_account.
        if (categoryIndex != 0) {
            if (categoryIndex != 1) {
                this.title = Utils.getStringResource(R.string.transfer_row_category_error_account);
                return;
            } else {
                this.title = Utils.getStringResource(R.string.transfer_row_category_recipient);
                return;
            }
        }
        this.title = Utils.getStringResource(R.string.transfer_row_category_accounts);
    }

    @Override
    public final String getAccountNumber() {
        return null;
    }

    @Override
    public final String getCategory() {
        return this.category;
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
        return this.title;
    }

    @Override
    public final int getType() {
        return 94;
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
        // Uses instanceof rather than a class comparison; because HeaderRow is final, the effect
        // is the same.
        if (!(obj instanceof HeaderRow)) {
            return false;
        }
        HeaderRow headerRow = (HeaderRow) obj;
        // Since the title follows from the category, rows with the same category compare equal;
        // different unmatched categories differ even though they share a title.
        if (!Objects.equals(this.title, headerRow.title) || !Objects.equals(this.category, headerRow.category)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields compared in equals, keeping the two consistent.
        return Objects.hash(this.title, this.category);
    }
}

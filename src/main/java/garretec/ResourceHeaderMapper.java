/*
 * Maps a deposit batch to its summary header. No batch gives an empty string. Otherwise a plural
 * resource is chosen by item count; it shows the total formatted with the shared theme's currency
 * format when the total is positive, and the count alone otherwise.
 */
package garretec;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.DepositBatch;

import kotlin.jvm.functions.Function1;

import deposit.ui2.ThemeColors;

public final class ResourceHeaderMapper implements Function1 {
    public ResourceHeaderMapper(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public Object invoke(Object o) {
        DepositBatch depositBatch = (DepositBatch)o;

        String header;
        if (depositBatch == null) {
            header = "";
        } else {
            ThemeColors themeColors = ThemeColors.ThemeHolder.shared;
            // A zero or negative total takes the no-amount plural. Example: 3 items totalling
            // 125.5 pass 3 as quantity, 3 as count and the formatted 125.5.
            if (depositBatch.getTotalAmount() > 0.0) {
                header = context.getResources().getQuantityString(R.plurals.rdc_deposit_header, depositBatch.items.size(), depositBatch.items.size(), themeColors.currencyFormat.format(depositBatch.getTotalAmount()));
            } else {
                header = context.getResources().getQuantityString(R.plurals.rdc_deposit_header_no_amount, depositBatch.items.size(), depositBatch.items.size());
            }
        }

        return header;
    }

    public final Context context;
}

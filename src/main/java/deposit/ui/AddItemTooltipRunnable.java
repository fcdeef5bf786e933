/*
 * Shows the add-item tooltip only while the fragment is attached, tooltips aren't globally
 * suppressed, and the "settings.deposit.showAddItemTooltip" preference (default true) allows it.
 * The popup is anchored to the add-item button and stored in the fragment's tooltipPopup.
 */
package deposit.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvetec.rdcframework.R;

import settings.AppSettings;

public final class AddItemTooltipRunnable implements Runnable {
    public final DepositFragment fragment;

    public AddItemTooltipRunnable(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DepositFragment depositFragment = this.fragment;
        // Any exception, such as one from a null actionsHolder, is swallowed and just leaves no
        // tooltip.
        try {
            if (depositFragment.isAdded()) {
                SharedPreferences prefs = depositFragment.activity.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
                if (!AppSettings.suppressTooltips && prefs.getBoolean("settings.deposit.showAddItemTooltip", true)) {
                    AppSettings.TooltipBuilder builder = new AppSettings.TooltipBuilder(depositFragment.activity);
                    builder.prefKey = "settings.deposit.showAddItemTooltip";
                    builder.iconRes = R.drawable.rdc_add;
                    builder.message = depositFragment.getString(R.string.rdc_add_items_tooltip_message);
                    builder.arrowPosition = 0.4f;
                    builder.anchorView = depositFragment.actionsHolder.addItemButton;
                    depositFragment.tooltipPopup = builder.build();
                }
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Shows the error-details tooltip only while the fragment is attached, tooltips aren't suppressed,
 * and the "settings.deposit.showErrorDetailsTooltip" preference (default true) allows it. It
 * anchors to the error icon of the pager's current item view, with the arrow at 0.9, and stores
 * the popup in tooltipPopup.
 */
package deposit.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvetec.rdcframework.R;

import settings.AppSettings;

public final class ErrorDetailsTooltipRunnable implements Runnable {
    public final DepositFragment fragment;

    public ErrorDetailsTooltipRunnable(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DepositFragment depositFragment = this.fragment;
        // Any exception, including one from a null pager holder or current view, is swallowed and
        // leaves no tooltip.
        try {
            if (depositFragment.isAdded()) {
                SharedPreferences prefs = depositFragment.activity.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
                if (!AppSettings.suppressTooltips && prefs.getBoolean("settings.deposit.showErrorDetailsTooltip", true)) {
                    AppSettings.TooltipBuilder builder = new AppSettings.TooltipBuilder(depositFragment.activity);
                    builder.prefKey = "settings.deposit.showErrorDetailsTooltip";
                    builder.iconRes = R.drawable.rdc_info;
                    builder.message = depositFragment.getResources().getString(R.string.rdc_error_details_tooltip);
                    builder.arrowPosition = 0.9f;
                    builder.anchorView = depositFragment.pagerHolder.getCurrentView().errorInfoIcon;
                    depositFragment.tooltipPopup = builder.build();
                }
            }
        } catch (Exception e) {
        }
    }
}

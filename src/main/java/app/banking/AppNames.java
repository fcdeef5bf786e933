/*
 * Chooses the application identifier from two flags: whether the session has a TIN account
 * selected and whether the device is a tablet.
 */
package app.banking;

import app.session.SessionManager;

public final class AppNames {
    static {
        new Object() {
        };
    }

    public static final String getAppId() {
        // A TIN selection adds 2 and a tablet adds 1, giving 0 for phone, 1 for tablet, 2 for
        // business phone and 3 for business tablet. For example, a tablet with a TIN account gives
        // 3 and "AndroidTabBizBankingApp".
        int appVariant = ((SessionManager.getInstance().tinAccountSelected) ? 2 : 0) + (!DeviceCapabilities.isTablet() ? 0 : 1);
        if (appVariant == 1) {
            return "AndroidTabletBankingApp";
        }
        if (appVariant == 2) {
            return "AndroidBizBankingApp";
        }
        if (appVariant != 3) {
            return "AndroidBankingApp";
        }
        return "AndroidTabBizBankingApp";
    }

    /**
     * Computes the same value and strings as getAppId, so both return equal results for the same
     * session and device.
     */
    public static final String getAppName() {
        int appVariant = ((SessionManager.getInstance().tinAccountSelected) ? 2 : 0) + (!DeviceCapabilities.isTablet() ? 0 : 1);
        if (appVariant == 1) {
            return "AndroidTabletBankingApp";
        }
        if (appVariant == 2) {
            return "AndroidBizBankingApp";
        }
        if (appVariant != 3) {
            return "AndroidBankingApp";
        }
        return "AndroidTabBizBankingApp";
    }
}

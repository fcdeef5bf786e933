package app.banking;

import app.session.SessionManager;

public final class AppNames {
    static {
        new Object() {
        };
    }

    public static final String getAppId() {
        int i = ((SessionManager.getInstance().tinAccountSelected) ? 2 : 0) + (!DeviceCapabilities.isTablet() ? 0 : 1);
        if (i == 1) {
            return "AndroidTabletBankingApp";
        }
        if (i == 2) {
            return "AndroidBizBankingApp";
        }
        if (i != 3) {
            return "AndroidBankingApp";
        }
        return "AndroidTabBizBankingApp";
    }

    public static final String getAppName() {
        int i = ((SessionManager.getInstance().tinAccountSelected) ? 2 : 0) + (!DeviceCapabilities.isTablet() ? 0 : 1);
        if (i == 1) {
            return "AndroidTabletBankingApp";
        }
        if (i == 2) {
            return "AndroidBizBankingApp";
        }
        if (i != 3) {
            return "AndroidBankingApp";
        }
        return "AndroidTabBizBankingApp";
    }
}

/*
 * Keeps one staged transaction per signed-in user, an id, an amount and an expiry time, in a
 * PreferenceStore named by the session's user id. stageMcwTransaction writes the three keys,
 * isMcwStaged reports whether all three exist and purges them once the expiry has passed, and
 * clearMcwStaged removes them. validateMcwAmount checks an amount against fixed limits and the
 * balance of a deposit account drawn from the session's AccountDetailsDataContainer, returning a
 * numeric result code.
 */
package app.banking;

import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import app.session.SessionManager;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class McwTransactionManager {
    public static String getMcwId() {
        PreferenceStore preferenceStore = getMcwSession();
        if (preferenceStore != null) {
            return preferenceStore.getString("KEY_MCW_ID");
        }
        return null;
    }

    /**
     * A new PreferenceStore is built on each call; with no user id in the session, the
     * staged-transaction methods fall back to null, false or 0.
     */
    public static PreferenceStore getMcwSession() {
        String currentUserId = SessionManager.getInstance().userId;
        if (!TextUtils.isEmpty(currentUserId)) {
            return new PreferenceStore(currentUserId);
        }
        return null;
    }

    public static boolean isMcwStaged() {
        PreferenceStore mcwSession = getMcwSession();
        if (mcwSession == null) {
            return false;
        }
        // The non-short-circuit & evaluates every contains call; the entry counts as staged only
        // when all three keys are present.
        boolean staged = mcwSession.contains("KEY_MCW_STAGED_TRANS_TIMEOUT") & mcwSession.contains("KEY_MCW_ID") & mcwSession.contains("KEY_MCW_AMT");
        if (!staged) {
            return staged;
        }
        // Checking staged status has a side effect: once the stored expiry is earlier than now,
        // all three keys are deleted and MCW_TRANSACTION_EXPIRED is tracked, so later calls return
        // false without tracking again.
        if (mcwSession.prefs.getLong("KEY_MCW_STAGED_TRANS_TIMEOUT", Long.MAX_VALUE) < System.currentTimeMillis()) {
            mcwSession.remove("KEY_MCW_ID");
            mcwSession.remove("KEY_MCW_AMT");
            mcwSession.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
            AnalyticsTracker.track(IfsAppState.MCW_TRANSACTION_EXPIRED);
            return false;
        }
        return staged;
    }

    public static void clearMcwStaged() {
        PreferenceStore mcwSession = getMcwSession();
        if (mcwSession != null) {
            mcwSession.remove("KEY_MCW_ID");
            mcwSession.remove("KEY_MCW_AMT");
            mcwSession.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
        }
    }

    public static float getMcwAmount() {
        PreferenceStore mcwSession = getMcwSession();
        if (mcwSession != null) {
            return mcwSession.prefs.getFloat("KEY_MCW_AMT", 0.0f);
        }
        return 0.0f;
    }

    public static boolean stageMcwTransaction(float amount, String mcwId) {
        PreferenceStore mcwSession = getMcwSession();
        // !(0 < amount) also rejects NaN, not just zero and negative amounts.
        if (mcwSession == null || TextUtils.isEmpty(mcwId) || !(0.0f < amount)) {
            return false;
        }
        // staged transaction expires after 48 hours
        long timeout = 172800000;
        // The expiry is stored as absolute wall-clock milliseconds, so isMcwStaged compares it
        // directly with currentTimeMillis.
        long expiresAt = System.currentTimeMillis() + timeout;
        SharedPreferences.Editor edit = mcwSession.prefs.edit();
        edit.putLong("KEY_MCW_STAGED_TRANS_TIMEOUT", expiresAt);
        // The keys are written in separate edits; isMcwStaged treats the entry as staged only once
        // the id and amount have also been written.
        edit.commit();
        mcwSession.putString("KEY_MCW_ID", mcwId);
        SharedPreferences.Editor edit2 = mcwSession.prefs.edit();
        edit2.putFloat("KEY_MCW_AMT", amount);
        edit2.commit();
        return true;
    }

    public static ArrayList getDepositAccounts() {
        ArrayList arrayList = new ArrayList();
        AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        // A missing container yields an empty result rather than null.
        List<Account> accounts = accountDetailsDataContainer == null ? Collections.<Account>emptyList() : accountDetailsDataContainer.getList();
        for (Account account : accounts) {
            // An account qualifies only if it is in the DEPOSIT category, has an available or
            // current balance, and its account number carries a non-empty plastic card value.
            if ((Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() && (account.hasAvailableBalance() || account.hasCurrentBalance()) && account.getAccountNumber() != null && !TextUtils.isEmpty(account.getAccountNumber().getPlasticCardValue()))) {
                arrayList.add(account);
            }
        }
        return arrayList;
    }

    public static Account findAccountByIdentifier(String accountId) {
        for (Account account : (ArrayList<Account>) getDepositAccounts()) {
            // accountId.equals throws on a null id, so callers must pass non-null;
            // validateMcwAmount checks for empty before calling.
            if (accountId.equals(account.getAcctIdentifier())) {
                return account;
            }
        }
        return null;
    }

    /**
     * Drops the last three characters of the formatted value, so a result ending in a point and
     * two digits loses its cents, e.g. 40.00 becomes 40; if formatting throws, the input is
     * returned unchanged.
     */
    public static String decryptAndStrip(String amount) {
        try {
            amount = AmountFormatUtils.formatCurrency(amount);
            return amount.substring(0, amount.length() - 3);
        } catch (Throwable e) {
            Utils.logIfEnabled();
            return amount;
        }
    }

    /**
     * Returns 0 on success, or the code of the first check that fails, in this order: 1 zero, 2
     * below 20, 3 above maxAmount, 6 empty or unknown account, 5 insufficient balance, 4 not a
     * multiple of 20. For example 50 with a max of 200 and a balance of 100 passes checks 1 to 5,
     * then returns 4 because 50 / 20 = 2.5.
     */
    public static int validateMcwAmount(float amount, String accountId, float maxAmount) {
        boolean hasSufficientFunds;
        if (0.0f == amount) {
            return 1;
        }
        if (20.0f > amount) {
            return 2;
        }
        if (maxAmount < amount) {
            return 3;
        }
        if (TextUtils.isEmpty(accountId) || findAccountByIdentifier(accountId) == null) {
            return 6;
        }
        boolean isEmpty = TextUtils.isEmpty(accountId);
        int success = 0;
        if (isEmpty && 0.0f < amount) {
            hasSufficientFunds = false;
        } else {
            Account findAccountByIdentifier = findAccountByIdentifier(accountId);
            if (findAccountByIdentifier != null) {
                String availableBalance = findAccountByIdentifier.getAvailableBalance();
                // The available balance is used unless it is null, empty or exactly "0.00", in
                // which case the current balance is compared instead.
                boolean useCurrentBalance = availableBalance == null || TextUtils.isEmpty(availableBalance) || availableBalance.equals("0.00");

                String currentBalance = useCurrentBalance ? findAccountByIdentifier.getCurrentBalance() : availableBalance;
                try {
                    // A balance that fails to parse counts as insufficient, giving code 5.
                    hasSufficientFunds = AmountFormatUtils.parseAmount(currentBalance) >= amount;
                } catch (Throwable e) {
                    Utils.logIfEnabled();
                    hasSufficientFunds = false;
                }
            } else {
                hasSufficientFunds = false;
            }
        }
        if (!hasSufficientFunds) {
            return 5;
        }
        // the amount must be a multiple of 20
        float multiple = amount / 20.0f;
        // Math.round(2.5f) is 3, which differs from 2.5, so 50 fails; 60 / 20 = 3 rounds to itself
        // and passes.
        if (!(0.0f < multiple) || ((float) Math.round(multiple)) != multiple) {
            return 4;
        }
        return success;
    }


}

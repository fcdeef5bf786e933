/*
 * Builds an ordered list of account ids with their quick balance flags from WearBalance items, for
 * Gson to serialize under "accounts". Entries compare by id alone, so each id is stored once and
 * keeps the flag it was first added with.
 */
package com.banking.bankinglibrary.model.JSON;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * {@link QuickBalanceAccountOrder} The store quick balance account preference object.
 */
public class QuickBalanceAccountOrder {

    public static class QBSortAccount {

        @SerializedName(value = "id")
        private String mId;

        @SerializedName(value = "quickBalanceEnabled")
        private boolean mEnabled;

        public QBSortAccount(String id, boolean enabled) {
            mId = id;
            mEnabled = enabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        /**
         * Equality ignores mEnabled: two entries with the same id are equal, and so are two
         * entries with null ids.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (o == null || getClass() != o.getClass()) { return false; }

            QBSortAccount that = (QBSortAccount) o;

            return (mId != null ? mId.equals(that.mId) : that.mId == null);

        }

        @Override
        public int hashCode() {
            // Matches equals by hashing only the id, or 0 for a null id.
            return mId != null ? mId.hashCode() : 0;
        }
    }

    @SerializedName(value = "accounts")
    private List<QBSortAccount> mAccounts;

    public QuickBalanceAccountOrder() {
        mAccounts = new ArrayList<>();
    }

    /**
     * A null list is ignored. Example: balances A(true), B(false), A(false) give [A true, B
     * false].
     */
    public void addAccounts(List<WearBalance> accounts) {
        if (accounts != null) {
            for (WearBalance balance: accounts) {
                addAccount(balance);
            }
        }
    }

    private void addAccount(WearBalance balance) {
        if (balance != null) {
            QBSortAccount candidate = new QBSortAccount(balance.getId(), balance.isQuickBalanceEnabled());
            // contains is a linear scan, so adding n accounts costs up to n squared comparisons.
            if (!mAccounts.contains(candidate)) {
                mAccounts.add(candidate);
            }
        }
    }

}

/*
 * Holds the account list parsed by Simple XML from an Accounts root. After parsing, it clears the
 * invalidated flag and stores SHA-256 hex hashes of each account's host number and overdraft
 * number. It serves the list raw, sorted in place, split into Mx and non-Mx accounts, or filtered
 * through AccountPredicate(1) into a separate sorted list. Both the sort and the filtered list are
 * computed once and cached, so later changes to the account list are not reflected by them.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import androidx.core.view.b1_2;

import com.banking.bankinglibrary.activities.fragment.AccountPredicate;
import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Accounts", strict = false)
public class AccountDetailsDataContainer extends BaseDataContainer {

    /**
     * Inline means account elements sit directly under the root with no wrapper; the list starts
     * empty, so the getters work when no accounts are present.
     */
    @ElementList(inline = true, required = false)
    private List<Account> mAccountList = new ArrayList<>();

    private List<Account> mFilteredAccountList;

    private boolean mIsInvalidated;
    private boolean mIsListSorted;
    private String fiAccountOwnerId;
    private TransactionHistoryHandler mHistoryHandler;

    /**
     * Collects into a new list, so mAccountList keeps its own order.
     */
    private void createFilteredAccountList() {
        mFilteredAccountList = (List<Account>) mAccountList.stream()
                .filter(new AccountPredicate(1))
                .sorted(Account.accountsComparator).collect(Collectors.toList());
    }

    /**
     * An account with a null number or an empty host value gets no host hash, and an empty
     * overdraft number gets no overdraft hash.
     */
    private void setHostValues() {
        for (Account account : mAccountList) {
            AccountNumber accountNumber = account.getAccountNumber();
            String overDraftAccountNumber = account.getOverDraftAccountNumber();
            if (accountNumber != null) {
                String accountNUm = accountNumber.getHostValue();
                if (!TextUtils.isEmpty(accountNUm)) {
                    account.setHostValueHash(
                            b1_2.sha256Hex(accountNUm));
                }
            }
            if (!TextUtils.isEmpty(overDraftAccountNumber)) {
                account.setOverdraftAccountHash(
                        b1_2.sha256Hex(overDraftAccountNumber));
            }
        }
    }

    public String getFiAccountOwnerId() {
        return fiAccountOwnerId;
    }

    public List<Account> getFilteredList() {
        // Built lazily on the first call and reused afterwards.
        if (mFilteredAccountList == null) {
            createFilteredAccountList();
        }
        return mFilteredAccountList;
    }

    public TransactionHistoryHandler getHistoryHandler() {
        return mHistoryHandler;
    }

    public final List<Account> getList() {
        return mAccountList;
    }

    /**
     * returns a sorted list of the accounts
     *
     * @return a sorted list of Account objects
     */
    public final List<Account> getSortedList() {
        // Sorts the backing list itself, so getList also returns sorted order afterwards; the flag
        // keeps later calls from sorting again.
        if (!mIsListSorted) {
            mAccountList.sort(Account.accountsComparator);
            mIsListSorted = true;
        }
        return mAccountList;
    }

    public List<Account> getSortedListOfExternalAccounts() {
        // Called for its side effect of sorting mAccountList, so the copy below keeps sorted
        // order; the returned list is read-only.
        getSortedList();
        final List<Account> list = new ArrayList<>();
        for (final Account account : mAccountList) {
            if (account.isMxAccount()) {
                list.add(account);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public List<Account> getSortedListOfInternalAccounts() {
        getSortedList();
        final List<Account> list = new ArrayList<>();
        for (final Account account : mAccountList) {
            if (!account.isMxAccount()) {
                list.add(account);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public void invalidate(final boolean invalidate) {
        mIsInvalidated = invalidate;
    }

    public boolean isInvalidated() {
        return mIsInvalidated;
    }

    /**
     * Simple XML calls this once deserialization completes, so a freshly parsed container always
     * starts not invalidated.
     */
    @Commit
    public void postProcess() {
        mIsInvalidated = false;
        setHostValues();
    }

    public void setFiAccountOwnerId(final String fiAccountOwnerId) {
        this.fiAccountOwnerId = fiAccountOwnerId;
    }

    public void setHistoryHandler(final TransactionHistoryHandler handler) {
        mHistoryHandler = handler;
    }
}

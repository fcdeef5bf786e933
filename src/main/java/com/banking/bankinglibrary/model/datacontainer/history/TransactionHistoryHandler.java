/*
 * Keeps one account's transaction history for the session. It builds paged requests that each
 * cover a 30-day window going back from today, turns SDK transaction responses into Epoxy response
 * models, merges returned pages into one sorted list, and filters and formats those items for
 * display. The instance is stored in the session's AccountDetailsDataContainer:
 * setAccountHistoryData creates and stores a new one, and getAccountHistoryData reads it back.
 * Paging needs calls in order: getNextSetOfData widens the window and sets the loading flag, then
 * either onNextSetOfData (on a reply) or rollback (on failure) clears it. The static lock guards
 * the container's handler, merges and filter changes.
 */
package com.banking.bankinglibrary.model.datacontainer.history;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ItemFilterPredicate;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.AccountTransactionModel;
import com.banking.core.models.response.AccountTransactionsModel;

import app.banking.AccessibilityUtils;
import app.banking.ConfigCache;
import app.banking.DateFormatter;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TransactionHistoryHandler {

    private static final char NEGATIVE_SIGN = '-';
    /**
     * These exact strings count as zero for the principal and interest getters. The match is plain
     * string equality, so another spelling of zero, such as "0.000", is still formatted and shown.
     */
    private final List<String> ZERO_AMOUNTS = Arrays.asList("0.0", "0.00", "0");
    /**
     * Static, so every instance shares it. It serialises handler get and set on the session
     * container, merge and filter updates.
     */
    private static final Object lock = new Object();
    /**
     * getNextSetOfData still requests while mIntDaysVisible is at most 179. With 30-day steps that
     * allows the offsets 0, 30, …, 150, so six windows; at 180 both it and
     * areMoreTransactionsAvailable stop.
     */
    private static final int MAX_NUMBER_OF_DAYS = 179;
    private static final int DAYS_TO_INCREMENT = 30;

    private String mAccountId = null;
    private boolean mIsLoading = false;
    private boolean mIsDescending = true;
    /**
     * Number of days back from today already requested. The next window ends this many days ago,
     * or at today when it is zero.
     */
    private int mIntDaysVisible = 0;
    private String mFilterQuery;
    private final List<HistoryItem> historyList = Collections
                                                     .synchronizedList(new ArrayList<HistoryItem>());

    private TransactionHistoryHandler() {
    }

    /**
     * Returns null when the session has no AccountDetailsDataContainer; it never creates one.
     */
    public static TransactionHistoryHandler getAccountHistoryData() {
        TransactionHistoryHandler accountHistoryData = null;
        AccountDetailsDataContainer AccountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager
                .getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        if (AccountDetailsDataContainer != null) {
            synchronized(lock) {
                accountHistoryData = AccountDetailsDataContainer.getHistoryHandler();
            }
        }

        return accountHistoryData;
    }

    /**
     * Always builds a fresh handler, so any earlier history, filter and paging offset for the
     * session are dropped. When no container exists yet, a new one is created and registered with
     * the session, outside the lock.
     */
    public static TransactionHistoryHandler setAccountHistoryData(String accountId) {
        TransactionHistoryHandler accountHistoryData = new TransactionHistoryHandler();
        accountHistoryData.setAccountId(accountId);
        AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager
                .getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        if (accountDetailsDataContainer != null) {
            synchronized(lock) {
                accountDetailsDataContainer.setHistoryHandler(accountHistoryData);
            }
        } else {
            AccountDetailsDataContainer newDataContainer = new AccountDetailsDataContainer();
            newDataContainer.setHistoryHandler(accountHistoryData);
            SessionManager.getInstance().putDataContainer(newDataContainer);
        }
        return accountHistoryData;
    }

    /**
     * Null when the model is null or the session holds no handler.
     */
    public static EpoxyTransactionHistoryResponse getEpoxyTransactionHistoryResponse(
            AccountTransactionsModel accountTransactionsSdkModel) {
        if (accountTransactionsSdkModel != null) {
            TransactionHistoryHandler accountHistoryData = getAccountHistoryData();
            if (accountHistoryData != null) {
                return accountHistoryData.getEpoxyAccountTransactions(accountTransactionsSdkModel);
            }
        }
        return null;
    }

    /**
     * Items are converted only when the transaction count is present and positive and the list is
     * non-null; otherwise the response carries an empty history. The range is built with the end
     * date first and then the start date, and the fourth argument is always a new empty list.
     */
    public EpoxyTransactionHistoryResponse getEpoxyAccountTransactions(
            AccountTransactionsModel accountTransactionsSdkModel) {
        EpoxyTransactionHistoryResponse accountTransactionsEpoxyModel = null;
        if (accountTransactionsSdkModel != null) {
            List<AccountTransactionModel> AccountTransactionModelList = accountTransactionsSdkModel
                                                                            .getTransactionModel();
            List<EpoxyHistoryItem> history = new ArrayList<>();
            if (accountTransactionsSdkModel.getTransactionsCount() != null &&
                accountTransactionsSdkModel.getTransactionsCount().intValue() > 0 &&
                AccountTransactionModelList != null) {
                history = getEpoxyTransactionHistoryItemList(AccountTransactionModelList);
            }
            EpoxyTransactionHistoryResponse.Range dateRangeInfo = null;
            if (accountTransactionsSdkModel.getRange() != null) {
                dateRangeInfo = new EpoxyTransactionHistoryResponse.Range(
                        accountTransactionsSdkModel.getRange().getEndDate(),
                        accountTransactionsSdkModel.getRange().getStartDate());
            }
            accountTransactionsEpoxyModel = new EpoxyTransactionHistoryResponse(
                    accountTransactionsSdkModel.getAccountId(),
                    dateRangeInfo,
                    history,
                    new ArrayList<>(),
                    accountTransactionsSdkModel.getTransactionsCount(),
                    accountTransactionsSdkModel.getSortOrder());
        }
        return accountTransactionsEpoxyModel;
    }

    /**
     * Maps each SDK transaction to one EpoxyHistoryItem, keeping the input order; the amount is
     * turned into a Double here.
     */
    private List<EpoxyHistoryItem> getEpoxyTransactionHistoryItemList(
            List<AccountTransactionModel> accountTransactionModelList) {
        ArrayList<EpoxyHistoryItem> epoxyTransactionHistoryItemList = new ArrayList<>();
        EpoxyHistoryItem epoxyHistoryItem;
        for (AccountTransactionModel accountTransactionModel : accountTransactionModelList) {
            epoxyHistoryItem = new EpoxyHistoryItem(accountTransactionModel.getAcctId(),
                    Double.valueOf(accountTransactionModel.getAmount()),
                    accountTransactionModel.getAmountToPrincipal(),
                    accountTransactionModel.getAmountToInterest(),
                    accountTransactionModel.getCheckImageIdentifier(),
                    accountTransactionModel.getCheckNumber(),
                    accountTransactionModel.getCreditTransaction(),
                    accountTransactionModel.getDepositSlipIdentifier(),
                    accountTransactionModel.getDescription(),
                    accountTransactionModel.getDisplayDescription(),
                    accountTransactionModel.getPending(),
                    accountTransactionModel.getTransactionDate(),
                    accountTransactionModel.getLedgerBalance());
            epoxyTransactionHistoryItemList.add(epoxyHistoryItem);
        }
        return  epoxyTransactionHistoryItemList;
    }

    /**
     * Null-safe comparison: a handler with no account id matches only a null id.
     */
    public boolean matchAccountId(String acctId) {
        if (null == mAccountId) {
            return (null == acctId);
        } else {
            return mAccountId.equals(acctId);
        }
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    /**
     * Gives null for a null or empty id, otherwise the same string.
     */
    public String getEpoxyAccountId(String accountId) {
        String returnAccountId = null;
        if (!TextUtils.isEmpty(accountId)){
            returnAccountId = accountId;
        }
        return returnAccountId;
    }

    public Boolean isEpoxyEnabled() {
        return Utils.isEpoxyEnabled();
    }

    /**
     * Moves the caller's Calendar in place and does not change mIntDaysVisible. Example: with
     * mIntDaysVisible 30, c goes back 30 days and then 29 more, so the start is today minus 59.
     * The same Calendar must not be passed to setEpoxyEndDate first, or it is shifted twice.
     */
    public String setEpoxyStartDate(String mAccountId, Calendar c) {
        String startDate = null;

        if (!TextUtils.isEmpty(mAccountId)) {

            if (0 < mIntDaysVisible) {
                c.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
            }
            c.add(Calendar.DAY_OF_YEAR, (1 - DAYS_TO_INCREMENT));
            startDate = DateFormatter.formatDate(c.getTime());
        }
        return startDate;
    }

    /**
     * Null while mIntDaysVisible is 0, so the first window has no end date and runs up to today.
     * Otherwise this also moves the passed Calendar.
     */
    public String setEpoxyEndDate(String mAccountId, Calendar c) {
        String endDate = null;

        if (!TextUtils.isEmpty(mAccountId)) {

            if (0 < mIntDaysVisible) {
                c.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
                endDate = DateFormatter.formatDate(c.getTime());
            }
        }
        return endDate;
    }

    public List<HistoryItem> getCheckList() {
        return historyList.stream().filter(HistoryItem::hasCheckImage).collect(Collectors.toList());
    }

    public List<HistoryItem> getHistoryList() {
        // Hands out the handler's own synchronized list, not a copy, so changes by callers change
        // the stored history.
        return historyList;
    }

    /**
     * Builds a new list each call from the current filter query; a blank query uses
     * ItemFilterPredicate(2).
     */
    public List<HistoryItem> getHistoryDisplayList() {
        Predicate<? super HistoryItem> pred = getFilterPredicate(mFilterQuery);
        return historyList.stream().filter(pred).collect(Collectors.toList());
    }

    public String getDisplayAmount(HistoryItem item) {
        return Utils.formatCurrency(item.getSignedAmount());
    }

    /**
     * Null for a missing or zero amount, so callers can leave the row out.
     */
    public String getPaymentAmountToPrincipal(HistoryItem item) {
        if((item.getAmountToPrincipal() != null) &&
                (!ZERO_AMOUNTS.contains(item.getAmountToPrincipal())))  {
                    return Utils.formatCurrency(item.getAmountToPrincipal());
                }
        return null;
    }

    public String getPaymentAmountToInterest(HistoryItem item) {
        if((item.getAmountToInterest() != null) &&
                (!ZERO_AMOUNTS.contains(item.getAmountToInterest())))  {
                    return Utils.formatCurrency(item.getAmountToInterest());
                }
        return null;
    }

    public final String getDisplayBalance(HistoryItem item) {
        return Utils.formatCurrency(getAccountRunningBalance(item));
    }

    public final String getAccessibilityAmount(HistoryItem item) {
        return Utils.getStringResource(R.string.amount_accessibility) +
        AccessibilityUtils.formatAmount(item.getSignedAmount());
    }

    public final String getAccessibilityBalance(HistoryItem item) {
        return Utils.getStringResource(R.string.running_balance_accessibility) +
        AccessibilityUtils.formatAmount(getAccountRunningBalance(item));
    }

    /**
     * An empty string when there is no ledger balance. getDisplayBalance and
     * getAccessibilityBalance pass that string on to their formatters.
     */
    public String getAccountRunningBalance(HistoryItem item) {
        Double balanceAmount = item.getLedgerBalance();
        return balanceAmount != null ? String.valueOf(balanceAmount) : "";
    }

    public static boolean matchesAll(HistoryItem hItem) {
        return true;
    }

    /**
     * Only the item text is lowercased in isMatch, so the constraint must already be lowercase.
     * updateFilter stores the query that way.
     */
    public Predicate<? super HistoryItem> getFilterPredicate(String constraint) {
        if (Utils.isBlank(constraint)) {
            return new ItemFilterPredicate(2);
        } else {
            return (Predicate<HistoryItem>)(HistoryItem item)-> isFilterMatch(item, constraint);
        }
    }

    /**
     * Checks the description and the formatted amount, and also the amount with commas removed.
     * For example, a displayed "1,234.00" matches the query "1234".
     */
    private boolean isFilterMatch(HistoryItem item, String constraint) {
        return ((item != null) && (isMatch(getDescriptionForTransaction(item), constraint) ||
                isMatch(getDisplayAmount(item), constraint) ||
                isMatch(getDisplayAmount(item).replace(",", ""), constraint)));
    }

    /**
     * Blank content never matches, whatever the constraint.
     */
    private boolean isMatch(String content, String constraint) {
        return (!Utils.isBlank(content) ?
                content.toLowerCase().contains(constraint) : false);
    }

    public String getDescriptionForTransaction(HistoryItem historyItem) {
        return getDescriptionForTransactionFiltered(historyItem, Boolean.FALSE);
    }

    /**
     * The check-number prefix is added only for a non-pending item that has a check number, and
     * only when filterCheckNumber is false. filterCheckNumber must not be null because it is
     * unboxed. The result is an empty string, never null, when there is neither a prefix nor a
     * description.
     */
    public String getDescriptionForTransactionFiltered(HistoryItem historyItem,
                                                        Boolean filterCheckNumber) {
        String description = null;
        final boolean removeCheckNumber = historyItem.isPending();
        final String checkNumber = historyItem.getCheckNumber();
        final String descriptionItem = historyItem.getDisplayDescription();
        StringBuilder descriptionBuilder = new StringBuilder();

            if (!removeCheckNumber && !Utils.isBlank(checkNumber) && !filterCheckNumber) {
                descriptionBuilder.append(Utils.getFormattedString(R.string.CheckNum_Text,
                        checkNumber));
            }
            if (!TextUtils.isEmpty(descriptionItem)){
                descriptionBuilder.append(descriptionItem);
            }
        description = descriptionBuilder.toString();
        return description;
    }

    /**
     * True until six windows have been requested; once the offset reaches 180 it is false.
     */
    public boolean areMoreTransactionsAvailable() {
        return (MAX_NUMBER_OF_DAYS > mIntDaysVisible);
    }

    /**
     * Clears the loading flag even for an empty page so that the next request can be made. The
     * return value tells the caller whether anything was merged.
     */
    public boolean onNextSetOfData(EpoxyTransactionHistoryResponse accountTransactionsEpoxyModel) {
        mIsLoading = false;
        boolean hasItemsToMerge = !accountTransactionsEpoxyModel.getAccountTransactionsList().isEmpty();
        if (hasItemsToMerge) {
            setSortOrder(accountTransactionsEpoxyModel.getSortOrder());
            merge(accountTransactionsEpoxyModel, accountTransactionsEpoxyModel.getSortOrder());
        }
        return hasItemsToMerge;
    }

    /**
     * This variant does not set the sort order itself; merge does that from the container's
     * sorting order.
     */
    public boolean onNextSetOfData(TransactionHistoryContainer transactionContainer) {
        //Received transactions list
        mIsLoading = false;
        boolean hasItemsToMerge = !transactionContainer.getTransactions().isEmpty();
        if (hasItemsToMerge) {
            merge(transactionContainer, transactionContainer.getSortingOrder());
        }
        return hasItemsToMerge;
    }

    /**
     * Never takes the window below zero, so after a failed first page the next request starts
     * again from today.
     */
    public void rollback() {
        // Undoes the 30-day step taken by getNextSetOfData, and clears the loading flag so the
        // same window can be requested again.
        if (mIntDaysVisible >= DAYS_TO_INCREMENT) {
            mIntDaysVisible -= DAYS_TO_INCREMENT;
        }
        mIsLoading = false;
    }

    /**
     * Returns null while a request is in flight, after the day limit is reached, or when no
     * account id is set. Trace: the first call has offset 0, so there is no end date, the start is
     * today minus 29 and the offset becomes 30. The second call ends at today minus 30, starts at
     * today minus 59 and moves the offset to 60, so windows are contiguous.
     */
    public TransactionHistoryInfoObj getNextSetOfData() {
        TransactionHistoryInfoObj transactionHistoryInfoObj = null;
        if ((!mIsLoading) && (MAX_NUMBER_OF_DAYS >= mIntDaysVisible)) {
            String safeAccountId = getAccountId();
            if (!TextUtils.isEmpty(safeAccountId)) {
                transactionHistoryInfoObj = new TransactionHistoryInfoObj();
                transactionHistoryInfoObj.setAccountId(safeAccountId);
                transactionHistoryInfoObj.setUserId(SessionManager.getInstance().productGuid);
                Calendar c = Calendar.getInstance();
                if (0 < mIntDaysVisible) {
                    c.add(Calendar.DAY_OF_YEAR, -mIntDaysVisible);
                    transactionHistoryInfoObj.setEndDate(DateFormatter.formatDate(c.getTime()));
                }
                c.add(Calendar.DAY_OF_YEAR, 1 - DAYS_TO_INCREMENT);
                transactionHistoryInfoObj.setStartDate(DateFormatter.formatDate(c.getTime()));
                // This literal has to stay equal to DAYS_TO_INCREMENT, because rollback subtracts
                // that constant to undo this step.
                mIntDaysVisible += 30;
                // The TIN customer fields are sent only when a TIN account is flagged as selected
                // and one is actually returned.
                if (SessionManager.getInstance().tinAccountSelected) {
                    TINAccount tinAccountSelected = SessionManager.getInstance().tinAccounts.getSelectedTINAccount();
                    if (tinAccountSelected != null) {
                        transactionHistoryInfoObj.setFiCustomerId(tinAccountSelected.getProductUserGuid());
                        transactionHistoryInfoObj.setIsRetailTinSelected(tinAccountSelected.isRetailTin());
                    }
                }

                // Set only after a request object exists, so the null paths leave the flag clear.
                // Until onNextSetOfData or rollback runs, later calls return null.
                mIsLoading = true;
            }
        }
        return transactionHistoryInfoObj;
    }

    /**
     * A null or empty query is stored as null, so the two count as the same. The return value is
     * true only when the stored query actually changes.
     */
    public boolean updateFilter(String query) {
        boolean filterChanged = false;
        if (!TextUtils.isEmpty(query)) {
            query = query.toLowerCase();
        } else {
            query = null;
        }
        if (!TextUtils.equals(mFilterQuery, query)) {
            synchronized(lock) {
                mFilterQuery = query;
                filterChanged = true;
            }
        }
        return filterChanged;
    }

    public String getFilterQuery() {
        return mFilterQuery;
    }

    public void setSortOrder(String sortCriteria) {

        // Only the exact string "ASCENDING" gives ascending order; null and any other value,
        // including other letter cases, give descending.
        mIsDescending = !("ASCENDING".equals(sortCriteria));
    }

    public boolean isDescending() {
        return mIsDescending;
    }

    /**
     * Adopts the source's account id when none is set, and skips sources for any other account.
     * Descending (or null) pages are appended and sorted with comparator type 1; any other order
     * is prepended and sorted with type 0. The whole list is re-sorted and duplicates are kept, so
     * a page merged twice shows up twice.
     */
    public void merge(HistoryItem.DataSource src, String sortOrder) {
        if (src != null) {
            synchronized(lock) {
                if (mAccountId == null) {
                    mAccountId = src.getAccountId();
                }
                setSortOrder(sortOrder);
                if (src.getAccountId().equals(mAccountId)) {
                    List<HistoryItem> merged = src.getTransactions();
                    if (!merged.isEmpty()) {
                        int compareType = 0;
                        // A sortOrder of null is treated as descending, as setSortOrder does.
                        if (sortOrder == null || sortOrder.equalsIgnoreCase("DESCENDING")) {
                            compareType = 1;
                            historyList.addAll(merged);
                        } else {
                            historyList.addAll(0, merged);
                        }

                        Comparator<HistoryItem> compare = new HistoryItem.TransactionComparator(compareType);
                        historyList.sort(compare);
                    }
                }
            }
        }
    }

    /**
     * Reads the configured day count and parses it as an int. Days are the absolute millisecond
     * difference divided by 86,400,000, rounded down. Example: with a setting of 90, a transaction
     * 90 days old is expired and one 89 days old is not. A future date is measured the same way
     * because of the absolute value.
     */
    public boolean isCheckImageExpired(Date transactionDate) {
        boolean isDateExpired = false;
        if (transactionDate != null) {
            Date currentDate = new Date();
            int durationForCheckExpiration = 0;

            if (ConfigCache.getStringOrDefault(durationForCheckExpiration, "checkImagingDaysToExpire")
                    != null) {
                durationForCheckExpiration = Integer.parseInt(ConfigCache.getStringOrDefault(
                        durationForCheckExpiration, "checkImagingDaysToExpire"));
                long diff = currentDate.getTime() - transactionDate.getTime();
                long days = Math.abs(diff / (1000 * 60 * 60 * 24));
                if (days >= durationForCheckExpiration) {
                    isDateExpired = true;
                }
            } else {
                // no configured expiration period: treat as expired
                isDateExpired = true;
            }
        }
        return isDateExpired;
    }

    public boolean hasHistory() {
        return (!historyList.isEmpty());
    }
}

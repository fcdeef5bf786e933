/*
 * Shows one account's transaction history in a RecyclerView backed by the shared
 * TransactionHistoryHandler from getAccountHistoryData. setAccount, called at the end of
 * onCreateView, binds the handler to the account, restores or clears the filter and builds the
 * adapter. Scrolling to the end and onRefreshRequested pull further pages through
 * loadNextTransactions, whose responses are read back from SessionManager data containers.
 * updateEmptyState chooses between the list and a message view and may itself start another page
 * load. Typed search text reaches applyFilter through SearchQueryListener, while queued queries
 * pass through the main-thread SearchQueryHandler.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ClickActionListener;
import com.banking.bankinglibrary.adapters.AccountHistoryAdapter;
import com.banking.bankinglibrary.adapters.PendingItemPredicate;
import com.banking.bankinglibrary.adapters.SelectableItemPredicate;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetTransactionHistoryCommand;
import com.google.android.material.appbar.AppBarLayout;

import tracking.AnalyticsTracker;
import fonts.FontLoader;
import app.banking.AccountHelper;
import app.banking.DateFormatter;
import listeners.TransactionSearchListener;
import app.session.SessionManager;
import theme.ThemeColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

/**
 * Fragment that renders the transaction history of an account.
 *
 * <p>This fragment coordinates the RecyclerView presentation for transaction history,
 * loads further pages while scrolling, exposes the search view for transaction filtering
 * and handles the error/empty states of the history list.
 */
public class TransactionHistoryFragment extends BankingFragment implements TransactionSearchListener, GetTransactionHistoryCommand.GetTransactionHistoryListener {

    /**
     * Meaning no error; setErrorStatus treats only codes above this value as an existing error.
     */
    public static final int NO_ERROR = 0;
    /**
     * Not assigned in this class; it is handed to each newly built adapter.
     */
    public AccountSelectionListener accountSelectionListener;
    /**
     * Cleared when the account changes and carried across recreation under DETAILS_SHOW_KEY.
     */
    public boolean detailsShown;
    public RecyclerView recyclerView;
    public SearchQueryHandler searchQueryHandler;
    public SearchView searchView;
    /**
     * Query received by setSearchQuery before the search view exists. onCreateView replays it
     * through searchQueryHandler once the view is built.
     */
    public String pendingQuery;
    /**
     * Gate for the scroll listener so that one scroll callback starts at most one page load.
     */
    public boolean canLoadMore = true;
    public AccountHistoryAdapter adapter;
    public LinearLayoutManager layoutManager;
    public Account account;
    public ImageView logoutIcon;
    /**
     * Network error code recorded by handleNetworkError while the session status is 1003, or
     * NO_ERROR. A non-zero value makes updateEmptyState show errorText or the No_History text.
     */
    public int errorCode;
    public String errorText;
    /**
     * Falls back to noResultText itself when the layout has no separate no-result container.
     */
    public View noResultView;
    public TextView noResultText;
    public View noResultSeparator;
    /**
     * Set to this in onCreateView; until then the scroll listener requests no pages.
     */
    public TransactionHistoryFragment historyFragment;
    /**
     * Computed in onCreate from screen size. Phone layouts set up the toolbar and expand or
     * collapse the search view; larger layouts show or hide the search view instead.
     */
    public boolean isPhoneLayout = true;
    /**
     * True after showSearchView and false once updateEmptyState shows a message. On larger layouts
     * onCreateView uses it to decide whether the search view is visible.
     */
    public boolean searchShown;
    public TextView toolbarTitle;

    /**
     * Returning false leaves SearchView to apply its default close behaviour.
     */
    public final SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            return false;
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.getChildCount();
            // Fires when the last visible row reaches the item count. For example, first visible
            // 10 with 8 visible and 18 items gives 18 >= 18, which starts a load.
            if (canLoadMore && (firstVisibleItem + visibleItemCount >= itemCount)) {
                canLoadMore = false;
                if (historyFragment != null) {
                    historyFragment.loadNextTransactions();
                    // The flag is restored right after the call, so it blocks a nested scroll
                    // callback only while loadNextTransactions is running.
                    canLoadMore = true;
                }
            }
        }
    };

    /**
     * Marks search as shown and enables the view. On larger layouts it is expanded and made
     * visible; on phones it is expanded only when b is true. Clearing focus keeps the keyboard
     * from opening.
     */
    public final void showSearchView(boolean b) {
        searchShown = true;
        if (!isPhoneLayout) {
            searchView.setIconified(false);
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setIconified(!b);
        }
        searchView.setEnabled(true);
        searchView.clearFocus();
    }

    /**
     * Load next transactions ( if there is something to load )
     */
    public final void loadNextTransactions() {
        // Accounts with a TPV reference or with history disabled request nothing; updateEmptyState
        // shows a message for them instead.
        if (account != null && !AccountHelper.hasTpvReference(account) && account.isHistoryEnabled()) {
            TransactionHistoryHandler accountHistHandler = TransactionHistoryHandler.getAccountHistoryData();
            if (accountHistHandler != null) {
                // A null request means the handler has no further page to fetch.
                TransactionHistoryInfoObj reqObj = accountHistHandler.getNextSetOfData();
                if (reqObj != null) {
                    // The Epoxy path sends a date-only range widened to "yyyy-MM-dd HH:mm:ss". The
                    // other path sends the request object as it is.
                    if (accountHistHandler.isEpoxyEnabled()) {
                        HashMap inputMap = new HashMap<>();
                        if (reqObj.getStartDate() != null)
                            inputMap.put("dateRangeStart", DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", DateFormatter.parseDate(reqObj.getStartDate(), "yyyy-MM-dd")));
                        if (reqObj.getEndDate() != null)
                            inputMap.put("dateRangeEnd", DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", DateFormatter.parseDate(reqObj.getEndDate(), "yyyy-MM-dd")));
                        // locationId carries the FI customer id from the request object.
                        inputMap.put("accountId", reqObj.getAccountId());
                        inputMap.put("locationId", reqObj.getFiCustomerId());
                        // 1003 is also the session status that canShowErrorDialog and
                        // handleNetworkError react to.
                        executeCommand(new GetTransactionHistoryCommand(requireContext(), inputMap, this), R.string.Loading_Transaction_Message, 1003);
                    } else {
                        sendRequestOptional(reqObj, true);
                    }
                }
            }
        }
    }

    /**
     * Send the query update message
     *
     * @param desiredQuery desired query to send to the handler
     */
    public final void sendSearchQuery(String desiredQuery) {
        // Posts the query as a what=1 message, so SearchQueryHandler later applies it on the main
        // thread via setSearchQuery(query, true). onFilterChanged and onDestroy remove such
        // pending messages.
        final Message m = new Message();
        m.what = 1;
        final Bundle args = new Bundle();
        args.putString("TRANSACTION_SEARCH_QUERY", desiredQuery);
        m.setData(args);
        searchQueryHandler.sendMessage(m);
    }

    /**
     * Sets the account whose detail view is showing
     *
     * @param account Account to set
     */
    public final void setAccount(Account account) {
        // A null account is only stored; all handler and view setup is skipped.
        this.account = account;
        if (account != null) {
            // The identifier must be non-null, since equals is called on it below.
            String accountNum = account.getAcctIdentifier();
            TransactionHistoryHandler currentData = TransactionHistoryHandler.getAccountHistoryData();
            // reset adapter, if we don't match account id
            if (!accountNum.equals(currentData != null ? currentData.getAccountId() : null)) {
                // Dropping the adapter makes refreshHistoryList below build a new one for this
                // account. Clearing the error keeps the previous account's message from showing.
                adapter = null;
                detailsShown = false;
                errorCode = NO_ERROR;
                errorText = null;
            }
            // configure TransactionHistoryHandler object unless already happened in the past
            TransactionHistoryHandler historyData = TransactionHistoryHandler.getAccountHistoryData();
            boolean hasResults;
            // When the handler already belongs to this account, its saved filter is put back. The
            // search view is shown if the account has history or more pages to load.
            if (historyData != null && historyData.matchAccountId(accountNum)) {
                setSearchQuery(historyData.getFilterQuery(), historyData.hasHistory() || historyData.areMoreTransactionsAvailable());
            } else {
                // Otherwise a fresh handler is created for the account and any typed query is
                // cleared. hasResults only records whether a search view exists to reveal.
                TransactionHistoryHandler.setAccountHistoryData(accountNum);
                SearchView searchBar = searchView;
                if (searchBar != null) {
                    searchBar.setQuery(null, false);
                    hasResults = true;
                } else {
                    hasResults = false;
                }

                if (hasResults) {
                    showSearchView(false);
                }
            }
            // build the adapter if it was reset above
            if (adapter == null) {
                refreshHistoryList();
            }
            if (noResultText != null) {
                Typeface font = FontLoader.getTypeface(hostContext, 13);
                noResultText.setTypeface(font);
            }
            if (null != noResultSeparator)
                noResultSeparator.setVisibility(View.VISIBLE);
            notifyHostAction(0);
            updateEmptyState();
        }
    }

    /**
     * Callback when the filter query changes in the search field
     *
     * @param query Current query text
     */
    public final void applyFilter(String query) {
        // updateEmptyState runs only when the handler reports that the filter changed. A non-empty
        // query also marks the search feature as known and logs a filter event.
        TransactionHistoryHandler accountHistoryData = TransactionHistoryHandler.getAccountHistoryData();
        if (accountHistoryData != null && accountHistoryData.updateFilter(query)) {
            updateEmptyState();
            if (!TextUtils.isEmpty(query)) {
                Utils.markFeatureKnown("transactions_search_feature");
                AnalyticsTracker.logEvent(IfsAppEvent.TRANSACTION_FILTER_SUCCESS);
            }
        }
        // A non-empty query hides the adapter header and an empty one restores it. This runs even
        // when the filter did not change.
        boolean canScroll = !TextUtils.isEmpty(query);
        if (null != adapter) {
            adapter.hasHeader = !canScroll;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With history present, an empty display list and no more pages shows the no-transactions
     * text; otherwise the list is refreshed. Without history, the message is chosen in priority
     * order: stored error, TPV-referenced account, history disabled. If none applies, the next
     * page is loaded when available, else a default no-transaction text is shown.
     */
    public final void updateEmptyState() {
        String s = null;
        TransactionHistoryHandler handler = TransactionHistoryHandler.getAccountHistoryData();
        if (handler != null && handler.hasHistory()) {
            if (!handler.areMoreTransactionsAvailable() && handler.getHistoryDisplayList().isEmpty()) {
                // noResultText, noResultView and recyclerView must already be bound, so this only
                // works after onCreateView.
                noResultText.setText(Utils.getStringResource(R.string.no_transactions_found));
                noResultView.setVisibility(View.VISIBLE);
                if (null != noResultSeparator)
                    noResultSeparator.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                refreshHistoryList();
                recyclerView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
            }
        } else {
            // Try to figure out the appropriate message
            if (errorCode != NO_ERROR) {
                if(!TextUtils.isEmpty(errorText)) {
                    s = errorText;
                }else {
                    s = hostContext.getResources().getString(R.string.No_History);
                }
            } else if (AccountHelper.hasTpvReference(account)) {
                String accountInaccessibleMsg = hostContext.getResources().getString(R.string.external_broker_account_message);
                // Falls back to the default text when the configured resource string is empty.
                if (TextUtils.isEmpty(accountInaccessibleMsg)) {
                    accountInaccessibleMsg = hostContext.getResources().getString(R.string.external_broker_account_message_default);
                }
                s = accountInaccessibleMsg;
            } else if (!account.isHistoryEnabled()) {
                s = Utils.getStringResource(R.string.No_History);
            }
            // If a message could not be found, load more items if there are any
            if (s == null) {
                // Loading the next page leaves s null, so the message view is hidden and the list
                // stays visible while the page arrives.
                if (handler != null && handler.areMoreTransactionsAvailable()) {
                    loadNextTransactions();
                } else {
                    s = hostContext.getResources().getString(R.string.No_transaction_found);
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (s != null) {
                recyclerView.postDelayed(() -> recyclerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), 1500L);
                noResultText.setText(s);
                noResultView.setVisibility(View.VISIBLE);
                // Showing a message also clears and disables search, and on larger layouts hides
                // it entirely.
                boolean isSearchAvailable = searchView != null;
                if (isSearchAvailable) {
                    searchView.setQuery(null, false);
                }
                if (isSearchAvailable) {
                    searchShown = false;
                    if (!isPhoneLayout) {
                        searchView.setEnabled(false);
                        searchView.setVisibility(View.GONE);
                    } else {
                        searchView.setEnabled(false);
                    }
                }
                // The separator is hidden together with the message, while setAccount and the
                // no-match branch above make it visible.
                if (null != noResultSeparator)
                    noResultSeparator.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the adapter on first use. Otherwise it replaces the adapter's items with a copy of
     * the handler's display list and, when history labels are enabled, inserts pending and posted
     * header rows before the first row matched by each predicate.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshHistoryList() {
        recyclerView.postDelayed(() -> recyclerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED), 1500L);
        TransactionHistoryHandler handler = TransactionHistoryHandler.getAccountHistoryData();
        if (handler != null) {
            List displayData = handler.getHistoryDisplayList();
            if (adapter == null) {
                adapter = new AccountHistoryAdapter(displayData, account, accountSelectionListener);
                recyclerView.setAdapter(adapter);
                recyclerView.setContentDescription("\u00a0"); //clear the content description for recycler view
            } else {
                // Copying into a new list means the inserted headers do not change the handler's
                // own display list.
                adapter.items = new ArrayList<>(displayData);
                if (AccountHelper.hasHistoryLabels()) {
                    final OptionalInt pendingIndex = IntStream.range(0, adapter.items.size())
                            .filter(new PendingItemPredicate(adapter))
                            .findFirst();
                    if (pendingIndex.isPresent()) {
                        final HistoryRowHeader rowHeader = new HistoryRowHeader();
                        rowHeader.setHeader(AccountHelper.getPendingLabel2());
                        adapter.items.add(pendingIndex.getAsInt(), rowHeader);
                    }
                    // This search runs after any pending header was inserted, so its index already
                    // counts that extra row.
                    final OptionalInt postedIndex = IntStream.range(0, adapter.items.size())
                            .filter(new SelectableItemPredicate(adapter))
                            .findFirst();
                    if (postedIndex.isPresent()) {
                        final HistoryRowHeader rowHeader = new HistoryRowHeader();
                        rowHeader.setHeader(AccountHelper.getPostedLabel2());
                        adapter.items.add(postedIndex.getAsInt(), rowHeader);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Ascending lists jump back to the top after a refresh; descending lists keep their
            // scroll position.
            if (!handler.isDescending()) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Callback to set the search query text
     *
     * @param query            query text to show
     * @param updateSearchView whether the search view should be shown
     */
    @Override
    public final void setSearchQuery(String query, boolean updateSearchView) {
        // With no search view, the query is parked in pendingQuery for onCreateView. With a view,
        // the query is applied and pendingQuery is cleared, and a non-empty query expands the
        // view.
        if (searchView != null) {
            if (!TextUtils.isEmpty(query)) {
                searchView.setIconified(false);
            }
            if (updateSearchView) {
                showSearchView(!TextUtils.isEmpty(query));
            } else {
                searchView.clearFocus();
            }
            // The false flag sets the text without submitting it. The text-change listener still
            // fires, so the query reaches onFilterChanged.
            searchView.setQuery(query, false);
            pendingQuery = null;
        } else {
            pendingQuery = query;
        }
    }

    /**
     * Method to determine if the fragment can display error dialog.
     */
    @Override
    public final boolean canShowErrorDialog() {
        // Always returns false. For session status 1003 it calls rollback on the handler for the
        // matching account and clears the error if history remains. It then re-enables the adapter
        // footer and rechecks the empty state.
        int sessionStatus = SessionManager.getInstance().status;
        if (sessionStatus == 1003) {
            // retrieve the data object based on class name
            TransactionHistoryContainer container = (TransactionHistoryContainer) SessionManager.getInstance().getDataContainer(TransactionHistoryContainer.class.getName());
            if (container != null) {
                // check with business layer to ensure the id matches
                TransactionHistoryHandler accountHistoryData = TransactionHistoryHandler.getAccountHistoryData();
                if (accountHistoryData != null && accountHistoryData.matchAccountId(container.getAccountId())) {
                    accountHistoryData.rollback();
                    if (accountHistoryData.hasHistory()) {
                        errorCode = NO_ERROR;
                        errorText = null;
                    }
                }
            }
            if (adapter != null) {
                adapter.hasFooter = true;
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
        return false;
    }

    /**
     * Keeps the error text when an error code is already set
     *
     * @param errorCode Error code
     * @param errorText Error text
     */
    @Override
    public final void setErrorStatus(int errorCode, String errorText) {
        // The text is stored only if an error code was already set before this call, because the
        // field is read before super.setErrorStatus runs.
        if (this.errorCode > NO_ERROR) {
            this.errorText = errorText;
        }
        super.setErrorStatus(errorCode, errorText);
    }

    /**
     * Handles Network Errors
     *
     * @param msg Message object
     */
    @Override
    public final void handleNetworkError(Message msg) {
        int sessionStatus = SessionManager.getInstance().status;
        // The code is kept only for session status 1003, which makes updateEmptyState prefer an
        // error message over loading more.
        if (sessionStatus == 1003) {
            errorCode = msg.arg1;
        }
        super.handleNetworkError(msg);
    }

    /**
     * Applies the latest loaded transaction data, then either updates the list state or
     * requests the next set of transactions
     */
    @Override
    public final void onRefreshRequested() {
        // Reads the response container for the handler's mode, Epoxy or plain. The container is
        // fed to the handler only when its account id matches.
        boolean hasData = false;
        boolean removeFooter = false;
        TransactionHistoryHandler handler = TransactionHistoryHandler.getAccountHistoryData();
        if (handler != null) {
            if (handler.isEpoxyEnabled()) {
                EpoxyTransactionHistoryResponse container = (EpoxyTransactionHistoryResponse) SessionManager.getInstance().getDataContainer(EpoxyTransactionHistoryResponse.class.getName());
                if (container != null) {
                    if (handler.matchAccountId(container.getAccountId())) {
                        hasData = handler.onNextSetOfData(container);
                    }
                    // removeFooter is true when more transactions are available, and it is set
                    // even when the container belongs to another account.
                    removeFooter = handler.areMoreTransactionsAvailable();
                }
            } else {
                TransactionHistoryContainer container = (TransactionHistoryContainer) SessionManager.getInstance().getDataContainer(TransactionHistoryContainer.class.getName());
                if (container != null) {
                    if (handler.matchAccountId(container.getAccountId())) {
                        hasData = handler.onNextSetOfData(container);
                    }
                    removeFooter = handler.areMoreTransactionsAvailable();
                }
            }
        }
        if (adapter != null) {
            adapter.hasFooter = true;
            adapter.notifyDataSetChanged();
        }
        // New data refreshes the list, and no data with more pages requests the next one.
        // Otherwise the empty state is rechecked, which may show a message.
        if (hasData) {
            updateEmptyState();
        } else if (removeFooter) {
            loadNextTransactions();
        } else {
            updateEmptyState();
        }
    }

    /**
     * Called when the current session expires
     */
    @Override
    public final void onSessionExpired() {
        refreshAfterError(false);
    }

    /**
     * Callback when the filter query changes in the search field. Any queued query is dropped
     * and the filter is applied right away
     *
     * @param query Current input query
     */
    @Override
    public final void onFilterChanged(String query) {
        searchQueryHandler.removeMessages(1);
        applyFilter(query);
    }

    /**
     * Callback when the filter query is submitted in the search field
     *
     * @param query Submitted query
     */
    @Override
    public final void onFilterSubmitted(String query) {
        applyFilter(query);
    }

    /**
     * Handler that applies a queued search query on the main thread
     */
    public static final class SearchQueryHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the listener alive. Messages that
         * arrive after the listener is collected are ignored.
         */
        public final WeakReference<TransactionSearchListener> fragmentRef;

        public SearchQueryHandler(TransactionSearchListener fragment) {
            // Bound to the main looper, so setSearchQuery touches the SearchView on the UI thread
            // whichever thread sends the message.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<TransactionSearchListener>(fragment);
        }

        @Override
        public final void handleMessage(Message m) {
            final TransactionSearchListener fragment = fragmentRef.get();
            // Only what=1 carries a query; any other message is ignored.
            if (fragment != null && 1 == m.what) {
                final String desiredQuery = m.getData().getString("TRANSACTION_SEARCH_QUERY");
                fragment.setSearchQuery(desiredQuery, true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first, so a fresh start with no saved state has no error.
        errorCode = NO_ERROR;
        errorText = null;
        Configuration configuration = getResources().getConfiguration();
        // Phone layout means a smallest width under 720 dp, excluding 600–719 dp in landscape. For
        // example, 480 dp is a phone, 650 dp landscape is not, and 650 dp portrait is.
        isPhoneLayout = configuration.smallestScreenWidthDp < 720 &&
                !(configuration.smallestScreenWidthDp >= 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        //check for state preservation
        if (savedInstanceState != null) {
            // Saved state wins over arguments; these keys match those written in
            // onSaveInstanceState.
            detailsShown = savedInstanceState.getBoolean("DETAILS_SHOW_KEY");
            errorCode = savedInstanceState.getInt("ERROR_CODE_KEY");
            errorText = savedInstanceState.getString("ERROR_TEXT_KEY");
            account = savedInstanceState.getParcelable("ACCOUNT_KEY");
        } else {
            //check to see if anything was passed in
            final Bundle bundle = getArguments();
            if (bundle != null) {
                //fetch the account.
                account = bundle.getParcelable("ACCOUNT_KEY");
                // Usage is logged only on first creation when the arguments flag an account click,
                // never on recreation.
                boolean isAccountClicked = bundle.getBoolean("IS_ACCOUNT_CLICKED", false);
                if(isAccountClicked) {
                    AccountHelper.logFeatureUsage("history");
                }
            }
        }
    }

    /**
     * onCreateView Method *
     *
     * @param inflater  Inflater *
     * @param container Container
     * @param ignored   Bundle object (unused)
     * @return View to show
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle ignored) {
        // The base layout must contain base_transaction_frame, into which the details layout is
        // added below.
        setRootView(wrapInflater(inflater).inflate(R.layout.base_transaction_history_layout, container, false));
        FrameLayout destinationLayout = getRootView().findViewById(R.id.base_transaction_frame);
        noResultText = (TextView) findViewByIdSafe(R.id.no_result_view);

        // The toolbar is set up only in phone layout and only when both the app bar and the
        // toolbar are present.
        if (isPhoneLayout) {
            AppBarLayout appBarLayout = getRootView().findViewById(R.id.transaction_history_toolbar);

            if(appBarLayout != null) {
                Toolbar toolbar = appBarLayout.findViewById(R.id.account_history_toolbar);

                if (null != toolbar) {
                    toolbar.setBackgroundColor(ThemeColors.getPrimaryColor());
                    this.toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setTextColor(ThemeColors.getOnPrimaryColor());
                    toolbarTitle.setText(R.string.Account_DetailScreen_Title);
                    logoutIcon = appBarLayout.findViewById(R.id.logout_icon);
                    logoutIcon.setColorFilter(ThemeColors.getOnPrimaryColor());
                    logoutIcon.setOnClickListener(new ClickActionListener(this, 1));

                    toolbar.setNavigationContentDescription(R.string.action_bar_up_description);
                    toolbar.setNavigationIcon(ColorConfig.tintUpIndicator(ThemeColors.getOnPrimaryColor()));
                    toolbar.setNavigationOnClickListener(new ViewActionListener(this, 1));
                }
            }
        }

        noResultView = findViewByIdSafe(R.id.no_result_view_layout);
        if (noResultView == null) {
            noResultView = noResultText;
        }
        noResultSeparator = findViewByIdSafe(R.id.no_result_separator);
        // Created before the pendingQuery replay below, which posts to it.
        searchQueryHandler = new SearchQueryHandler(this);
        final LayoutInflater sdkInflater = wrapInflater(inflater);
        View layout = sdkInflater.inflate(R.layout.transaction_details_layout, container, false);
        destinationLayout.addView(layout);
        recyclerView = (RecyclerView) findViewByIdSafe(R.id.transaction_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Reattaches any adapter the fragment still holds; on first creation it is null until
        // setAccount builds one.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        historyFragment = this;
        RecyclerView mRecyclerView = recyclerView;
        Context context = requireContext();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        //SearchView initialization
        searchView = (SearchView) findViewByIdSafe(R.id.transaction_search_view);
        if (searchView != null) {
            final SearchManager searchManager = (SearchManager) getSystemServiceSafe(Context.SEARCH_SERVICE);
            final SearchableInfo info = searchManager.getSearchableInfo(requireActivity().getComponentName());
            searchView.setSearchableInfo(info);
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            searchView.setOnSearchClickListener(new SearchClickListener(this, 1));
            searchView.setOnCloseListener(closeListener);
            // Adds the search action and turns off full-screen extract editing, while keeping the
            // IME flags already set.
            int bitField = searchView.getImeOptions();
            bitField |= EditorInfo.IME_ACTION_SEARCH;
            bitField |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            searchView.setImeOptions(bitField);
            // Larger layouts keep the view expanded and show it only if search was marked shown.
            if (!isPhoneLayout) {
                int vis = searchShown ? View.VISIBLE : View.GONE;
                searchView.setVisibility(vis);
                searchView.setIconified(false);
                searchView.clearFocus();
            }
            if (!TextUtils.isEmpty(pendingQuery)) {
                // The replay is queued on the main looper, so it is applied after this method
                // returns and setAccount has run.
                sendSearchQuery(pendingQuery);
            }
        }
        // setAccount needs the views bound above, so it must stay the last step.
        setAccount(account);
        return getRootView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (searchQueryHandler != null) {
            // Drops queued queries so that none reach the fragment after destruction.
            searchQueryHandler.removeMessages(1);
        }
    }

    /**
     * OnResume Event *
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (searchView != null) {
            CharSequence query = searchView.getQuery();
            // An empty query collapses the search view when the screen resumes.
            if (query.length() == 0) {
                searchView.setIconified(true);
                searchView.clearFocus();
            }
        }
    }

    /**
     * Save the current state of the history fragment
     *
     * @param outState Bundle to store the state in
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onCreate.
        outState.putBoolean("DETAILS_SHOW_KEY", detailsShown);
        outState.putParcelable("ACCOUNT_KEY", account);
        outState.putInt("ERROR_CODE_KEY", errorCode);
        outState.putString("ERROR_TEXT_KEY", errorText);
    }

    /**
     * Interface to receive transaction events
     */
    public interface AccountSelectionListener {
        /**
         * Callback when an account is selected
         *
         * @param acct Account data
         */
        void onAccountSelected(Account acct);
    }

    /**
     * Forwards typed and submitted text to the fragment through a weak reference. Returning true
     * marks each event as handled, so SearchView takes no default action.
     */
    public static final class SearchQueryListener implements SearchView.OnQueryTextListener {
        public final WeakReference<TransactionSearchListener> fragmentRef;

        public SearchQueryListener(TransactionSearchListener fragment) {
            fragmentRef = new WeakReference<TransactionSearchListener>(fragment);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            final TransactionSearchListener fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onFilterSubmitted(query);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            final TransactionSearchListener fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onFilterChanged(newText);
            }
            return true;
        }
    }
}

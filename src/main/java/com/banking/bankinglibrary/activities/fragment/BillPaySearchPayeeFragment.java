/*
 * Lets the user search merchants by name as they type and start adding a payee, either from a
 * listed merchant or from the typed text. Each text change posts a delayed message to
 * SearchHandler, which drops stale messages. It runs a search through the static MerchantSearch
 * client when the text has at least two characters and differs from the last requested or received
 * query. Results and errors come back as feature-store events, received between onStart and
 * onStop; merchantSearchResponse updates the handler's query state and showMerchants fills the
 * list. The handler's strings and the banner state are carried across recreation in the bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import results.CrossTalkErrorResult;
import results.EmptyResult;
import results.ErrorResult;
import results.Result;
import results.MerchantSearchResult;
import results.ErrorResult;
import results.NetworkErrorResult;

import com.android.volley.NoConnectionError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.adapters.PayeeNameAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.SearchPayeeObject;
import app.payee.request.MerchantSearch;
import app.p2p.contact.ContactUtils;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import listeners.PayeeListenerRegistry;
import fonts.FontLoader;
import events.AddPayeeEvent;
import events.ClearSearchEvent;
import events.MutableText;
import org.greenrobot.eventbus.Subscribe;
import fe.Sticky;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BillPaySearchPayeeFragment extends BaseFragment
        implements BillPayActivity.PayeeListRefreshListener {
    /**
     * Static, so one client is shared by every instance; onCreateView creates it once with a
     * 1000-result cap, and runMerchantSearch sets its URL data and headers before each search.
     */
    public static MerchantSearch searchClient;
    /**
     * Set by runMerchantSearch when starting a search throws; SearchHandler reads it right after
     * that call to decide whether to record the request.
     */
    private static boolean searchStartFailed;
    public View rootView;
    /**
     * Created once in onCreateView and kept for the fragment instance, so its search state
     * outlives view recreation.
     */
    public SearchHandler searchHandler;
    public View bannerView;
    public TextView bannerText;
    /**
     * Reset in onCreateView and read back from the BANNER_UNFURLED key; onActivityCreated restores
     * the banner only when it is true.
     */
    public boolean bannerUnfurled;

    public BillPaySearchPayeeFragment() {
    }

    // Search & Add
    public final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change bumps pendingMessageId and schedules a message with that id after 1000
            // ms, so only the newest one matches when handled. Typing "a" then "ab" within a
            // second schedules ids 1 and 2; message 1 finds id 2 current and is dropped, and
            // message 2 searches "ab".
            if (searchHandler != null) {
                String findStr = s.toString().trim();
                searchHandler.pendingMessageId++;
                searchHandler.searchText = findStr;
                BillPaySearchPayeeFragment fragment = searchHandler.fragmentRef.get();
                if (fragment != null) {
                    View addPayeeView = fragment.rootView.findViewById(R.id.add_payee_button);
                    // The add button is enabled only for non-blank text, since trimming turns "  "
                    // into an empty string; its listener is set either way.
                    if (!searchHandler.searchText.isEmpty()) {
                        addPayeeView.setEnabled(true);
                        addPayeeView.setOnClickListener(fragment.addPayeeClickListener);
                    } else {
                        addPayeeView.setEnabled(false);
                        addPayeeView.setOnClickListener(fragment.addPayeeClickListener);
                    }
                }
                searchHandler.sendEmptyMessageDelayed(searchHandler.pendingMessageId, 1000L);
            }
        }
    };

    /**
     * Reads the endpoint from the merchant_search_url resource, builds authenticated headers and
     * the URL, and stores them on the shared client. It then runs a SearchTask on the thread-pool
     * executor, so results arrive later as events. Any throwable while starting sets
     * searchStartFailed; the reset at the top confines the flag to this call.
     */
    public static void runMerchantSearch(String findText) {
        searchStartFailed = false;
        try {
            String searchUrl = Utils.getStringResource(R.string.merchant_search_url);
            HashMap<String, String> header = RequestHeaders.getAuthenticatedHeaders(1, searchUrl);
            String merchantSearchURL = RequestHeaders.buildUrl(searchUrl);
            SearchPayeeObject searchPayeeObject =
                    new SearchPayeeObject(merchantSearchURL);
            searchClient.payeeData = searchPayeeObject;
            searchClient.headers = header;
            searchClient.new SearchTask(findText).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Throwable e) {
            searchStartFailed = true;
            e.getMessage();
            Utils.logIfEnabled();
        }
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        return null;
    }

    @Override
    public final void refreshData() {
        // Empties the box and forgets the last received query so the same text can be searched
        // again. It posts ClearSearchEvent so merchantSearchClear empties the list at once; the
        // text change also schedules the watcher's delayed message.
        EditText findEditText = (EditText) rootView.findViewById(R.id.find_payee_search_editor);
        findEditText.setText("");
        findEditText.setContentDescription("");
        searchHandler.receivedSearch = null;
        Utils.getFeatureStore().post(new ClearSearchEvent());
    }

    @Override
    public final boolean hasValidState() {
        return false;
    }

    /**
     * Bound to the looper of the thread that constructs it, the main thread in onCreateView, so
     * handleMessage runs on the same thread as the watcher and the lifecycle methods that change
     * its fields.
     */
    public static final class SearchHandler extends Handler {
        private static final String BP_REQUESTED_SEARCH_KEY = "bp_requested_search";
        private static final String BP_RECEIVED_SEARCH_KEY = "bp_received_search";
        private static final String BP_SEARCH_STRING_KEY = "bp_search_string";

        /**
         * Weak so that delayed messages queued here do not keep a destroyed fragment reachable;
         * handleMessage stops once it has been cleared.
         */
        public WeakReference<BillPaySearchPayeeFragment> fragmentRef;

        /**
         * searchText is the latest trimmed input; requestedSearch is the query sent and not yet
         * answered; receivedSearch is the query of the last result. All are compared ignoring case
         * to skip repeat searches.
         */
        public String searchText;
        public String requestedSearch;
        public String receivedSearch;
        public int pendingMessageId;

        SearchHandler() {
            searchText = "";
            requestedSearch = null;
            receivedSearch = null;
            pendingMessageId = 0;
        }

        /** Runs a search for the current text once typing has paused.
         * @param msg The next message.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != pendingMessageId) {
                // busy typing: message requests extra searching that's no longer wanted
                return;
            }

            BillPaySearchPayeeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Searches need at least two characters; a single character does nothing, and only an
            // empty text clears the list.
            if (2 <= searchText.length()) {
                // If the text to search for already matches the search text which we have
                // already submitted, ignore the request to search for it again.
                if (! ContactUtils.equalsIgnoreCase(searchText, requestedSearch) &&
                        ! ContactUtils.equalsIgnoreCase(searchText, receivedSearch)) {
                    // Example: after a result for "Gas" has arrived, typing "gas" matches
                    // receivedSearch ignoring case, and nothing is sent.
                    BillPaySearchPayeeFragment.runMerchantSearch(searchText);
                    // requestedSearch is recorded and a MutableText carrying it posted only when
                    // starting succeeded, so a failed start does not block a retry of the same
                    // text.
                    if (!searchStartFailed) {
                        MutableText merchantSearch = new MutableText();
                        requestedSearch = searchText;
                        merchantSearch.text = requestedSearch;
                        Utils.getFeatureStore().post(merchantSearch);
                    }
                }
            } else if (searchText.isEmpty()) {
                Utils.getFeatureStore().post(new ClearSearchEvent());
            }
        }
    }

    /**
     * Restore saved UI state.
     *{@inheritDoc}
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for payee-list refreshes when the activity is such a registry; onDestroy
        // removes the registration.
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).addListener(this);
        }

        FragmentActivity fa = this.getActivity();
        Typeface searchTypeface = FontLoader.loadTypeface(fa, 13);
        Typeface bannerTypeface = FontLoader.loadTypeface(fa, 11);

        SessionManager sessionManager = SessionManager.getInstance();
        PayeeDataContainer payeeDC = (PayeeDataContainer) sessionManager
                .getDataContainer(PayeeDataContainer.class.getName());
        View payeeListHeader = rootView.findViewById(R.id.common_payee_list_header);
        // The payee list header shows only when the session holds a payee container with at least
        // one payee.
        if (payeeDC != null &&
                !payeeDC.getPayeeList().isEmpty())
        {
            if (payeeListHeader != null) {
                payeeListHeader.setVisibility(View.VISIBLE);
            }
        } else {
            if (payeeListHeader != null) {
                payeeListHeader.setVisibility(View.GONE);
            }
        }

        bannerView = findViewByIdSafe(R.id.payee_add_banner_layout);
        bannerText = (TextView)findViewByIdSafe(R.id.payee_add_banner_text);
        bannerText.setTypeface(bannerTypeface);
        // bannerUnfurled was read from this same bundle in onCreateView; when set, the banner gets
        // its full dimension height and its saved text before being shown.
        if (bannerUnfurled && savedInstanceState != null) {
            int bannerHeight = (int) getResources().getDimension(R.dimen.bill_pay_add_payee_banner_height);
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            layoutParams.height = bannerHeight;
            bannerView.setLayoutParams(layoutParams);
            bannerText.setText(savedInstanceState.getCharSequence("BANNER_TEXT"));
            bannerView.setVisibility(View.VISIBLE);
        }

        EditText findEditText = (EditText)rootView.findViewById(R.id.find_payee_search_editor);
        findEditText.setTypeface(searchTypeface);
        if (searchTextWatcher == null) {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey(SearchHandler.BP_REQUESTED_SEARCH_KEY)) {
                    searchHandler.requestedSearch = savedInstanceState.getString(SearchHandler.BP_REQUESTED_SEARCH_KEY);
                } else {
                    searchHandler.requestedSearch = null;
                }
                if (savedInstanceState.containsKey(SearchHandler.BP_RECEIVED_SEARCH_KEY)) {
                    searchHandler.receivedSearch = savedInstanceState.getString(SearchHandler.BP_RECEIVED_SEARCH_KEY);
                } else {
                    searchHandler.receivedSearch = null;
                }
                if (savedInstanceState.containsKey(SearchHandler.BP_SEARCH_STRING_KEY)) {
                    searchHandler.searchText = savedInstanceState.getString(SearchHandler.BP_SEARCH_STRING_KEY);
                } else {
                    searchHandler.searchText = "";
                }
            }
        }
        // The watcher, the clear-on-touch listener and the Done listener are attached here because
        // onCreateView inflates a new editor each time.
        findEditText.addTextChangedListener(searchTextWatcher);
        findEditText.setOnTouchListener(searchTouchListener);
        findEditText.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.bill_pay_search_payees_layout, container, false);

        // The handler and the shared client are created only when missing, so a view recreated in
        // the same instance keeps its search state and the client is reused.
        if (searchHandler == null) {
            searchHandler = new SearchHandler();
            searchHandler.fragmentRef = new WeakReference<>(this);
            searchHandler.pendingMessageId = 0;
        }

        if (searchClient == null) {
            searchClient = new MerchantSearch(getActivity(), Utils.getFeatureStore());
            searchClient.maxResults = 1000;
        }

        // Read data from previous state
        bannerUnfurled = false;
        if (savedInstanceState != null) {
            bannerUnfurled = savedInstanceState.getBoolean("BANNER_UNFURLED", false);
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The subscriber methods below receive feature-store events only while started; onStop
        // unregisters.
        Utils.getFeatureStore().register(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restore the search text; search again if its results were already received.
        String text = searchHandler.searchText;
        // Setting the text also fires the watcher, whose delayed search would skip a text equal to
        // receivedSearch; running the search directly here refills the list for that text.
        if (! TextUtils.isEmpty(text)) {
            EditText findEditText = (EditText) rootView.findViewById(R.id.find_payee_search_editor);
            findEditText.setText(text);
            findEditText.setContentDescription(text);

            if (text.equalsIgnoreCase(searchHandler.receivedSearch)) {
                runMerchantSearch(text);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        if (searchHandler != null) {
            // Strings saved here may be null; BANNER_TEXT is written only when the banner is
            // unfurled, the same condition under which onActivityCreated reads it.
            bundle.putString(SearchHandler.BP_SEARCH_STRING_KEY, searchHandler.searchText);
            bundle.putString(SearchHandler.BP_REQUESTED_SEARCH_KEY, searchHandler.requestedSearch);
            bundle.putString(SearchHandler.BP_RECEIVED_SEARCH_KEY, searchHandler.receivedSearch);
        }
        // Preserve the add payee banner state.
        bundle.putBoolean("BANNER_UNFURLED", bannerUnfurled);
        if (bannerUnfurled && bannerText != null) {
            bundle.putCharSequence("BANNER_TEXT", bannerText.getText());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onStop() {
        Utils.getFeatureStore().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that onResume after a new view finds no text to restore.
        searchHandler.searchText = "";
        super.onDestroyView();
    }

    public final View.OnTouchListener searchTouchListener =
            new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down event is examined, and false is returned in every case so the editor
            // still handles focus and cursor placement.
            if (MotionEvent.ACTION_DOWN != event.getAction()) {
                return false;
            }
            if (v instanceof TextView) {
                TextView textView = (TextView)v;
                final int DRAWABLE_RIGHT = 2;
                // Relative drawables come ordered start, top, end, bottom, so index 2 is the end
                // drawable; with none there, the touch is ignored.
                Drawable[] drawables = textView.getCompoundDrawablesRelative();
                Drawable drawable = drawables.length >= DRAWABLE_RIGHT+1
                        ? drawables[DRAWABLE_RIGHT]
                        : null;
                if (null != drawable) {
                    // The hit area is the drawable's width at the right edge, widened by 10 px on
                    // each side; with width 400, drawable 40 and right padding 8, x from 350 to
                    // 402 counts. Vertically it runs from paddingTop - 10 to height -
                    // paddingBottom + 10.
                    int touchX = (int)event.getX();
                    int touchY = (int)event.getY();
                    Rect bounds = drawable.getBounds();
                    int viewWidth = textView.getWidth();
                    int keyPadding = 10;
                    // A touch on the end drawable clears the search text.
                    if (touchX >= (viewWidth - bounds.width() - keyPadding) &&
                        touchX <= (viewWidth - textView.getPaddingRight() + keyPadding) &&
                        touchY >= (textView.getPaddingTop() - keyPadding) &&
                        touchY <= (textView.getHeight() - textView.getPaddingBottom() + keyPadding))
                    {
                        // Emptying the text makes the watcher post ClearSearchEvent after the
                        // delay; receivedSearch is forgotten so retyping the same text searches
                        // again.
                        textView.setText("");
                        textView.setContentDescription("");
                        if (searchHandler != null) {
                            searchHandler.receivedSearch = null;
                        }
                        textView.requestFocus();
                    } else {
                        AnalyticsTracker.track(IfsAppState.BP_SEARCH_PAGE);
                    }
                }
            }
            return false;
        }
    };

    public final AddPayeeClickListener addPayeeClickListener = new AddPayeeClickListener();

    public final TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done hides the soft keyboard only when the configuration reports it showing, then
            // clears focus and consumes the action; other actions return false for default
            // handling.
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                if (getResources().getConfiguration().keyboardHidden ==
                        Configuration.KEYBOARDHIDDEN_NO)
                {
                    InputMethodManager im = (InputMethodManager)getSystemServiceSafe(
                            Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(
                            getActivityWindow().getDecorView().getWindowToken(),
                            0);
                }
                v.clearFocus();
                return true;
            }
            return false;
        }
    };

    /**
     * Gives a new subscriber the last search event, or an EmptyResult while no client exists.
     */
    @Sticky
    public Result getLastEvent() {
        if (null != searchClient) {
            return MerchantSearch.lastResult;
        } else {
            return new EmptyResult();
        }
    }

    @Subscribe
    public void merchantSearchResponse(Result event) {
        "Response Received: ".concat(event.getClass().getName());
        Utils.logIfEnabled();
        if (null != searchClient) {
            // lastResult is reset after each event, so getLastEvent hands a result to a new
            // subscriber only until it has been processed here.
            MerchantSearch.lastResult = new EmptyResult();
        }
        // Case numbers are ordinals of eventType: 0 is cast to MerchantSearchResult, 4 to
        // NetworkErrorResult, 5 to ErrorResult and 6 to CrossTalkErrorResult. Reordering that enum
        // changes which branch runs, and other ordinals are ignored.
        switch (event.eventType.ordinal()) {
            case 0: {
                MerchantSearchResult operation = (MerchantSearchResult)event;
                String receivedText = operation.query;
                // Once the answer for the requested text arrives, requestedSearch is cleared and
                // receivedSearch alone blocks repeating it.
                searchHandler.receivedSearch = receivedText;
                if (ContactUtils.equalsIgnoreCase(
                        receivedText, searchHandler.requestedSearch)) {
                    searchHandler.requestedSearch = null;
                }
                showMerchants(operation.merchants);
                break;
            }
            case 4: {
                // The error branches only log, and only for MERCHANT_SEARCH_RESPONSE errors; the
                // shown list stays as it was.
                ErrorResult errorEvent = (NetworkErrorResult)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == errorEvent.errorType) {
                    Throwable ex = errorEvent.cause;
                    if (null != ex) {
                        ex.getMessage();
                    }
                    Utils.logIfEnabled();
                }
                break;
            }
            case 5: {
                ErrorResult errorEvent = (ErrorResult)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == errorEvent.errorType) {
                    Throwable ex = errorEvent.cause;
                    if (null != ex) {
                        ex.getMessage();
                    }
                    Utils.logIfEnabled();
                }
                break;
            }
            case 6: {
                ErrorResult errorEvent = (CrossTalkErrorResult)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == errorEvent.errorType) {
                    Throwable ex = errorEvent.cause;
                    if (null != ex) {
                        ex.getMessage();
                        Utils.logIfEnabled();
                        // For a NoConnectionError, its cause is logged as well.
                        if (ex instanceof NoConnectionError) {
                            ex = ex.getCause();
                            if (null != ex) {
                                ex.getMessage();
                                Utils.logIfEnabled();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /** Clears the merchants listed once the search text is cleared. */
    @Subscribe
    public void merchantSearchClear(ClearSearchEvent event) {
        // An empty list yields an empty adapter, removing all rows.
        showMerchants(new ArrayList<MerchantTag>());
    }

    /**
     * Lists the merchants found under the search; a merchant tapped opens the add-payee form for it (its name and
     * directory id; a merchant of the GLOBAL directory is a globe merchant).
     */
    public final void showMerchants(final ArrayList<MerchantTag> merchants) {
        ArrayList<CharSequence> names = new ArrayList<>();
        for (MerchantTag merchant : merchants) {
            names.add(merchant.getName());
        }
        ListView list = (ListView) rootView.findViewById(R.id.merchant_search_list);
        list.setAdapter(new PayeeNameAdapter(getActivity(), R.layout.billpay_common_payee_row, names));
        // The click lambda captures this same list, so a row's position indexes the merchant that
        // the row shows.
        list.setOnItemClickListener((parent, row, position, id) -> {
            MerchantTag merchant = merchants.get(position);
            Intent intent = new Intent(Utils.appContext, BillPayAddPayeeActivity.class);
            intent.putExtra("add_merchant_name_key", merchant.getName());
            // The globe flag is true only when the merchant id's domain is exactly "GLOBAL"; the
            // domain and value are also passed separately.
            intent.putExtra("add_merchant_globe_key", "GLOBAL".equals(merchant.getMerchantId().getDomain()));
            intent.putExtra("add_merchant_id_domain_key", merchant.getMerchantId().getDomain());
            intent.putExtra("add_merchant_id_value_key", merchant.getMerchantId().getValue());
            startActivity(intent);
        });
    }

    @Subscribe
    public void merchantAddNew(AddPayeeEvent event) {
        // Receives the event AddPayeeClickListener posts; opens the add-payee form prefilled with
        // the typed text, and does nothing while the text is empty.
        final String searchText = searchHandler.searchText;
        if (!TextUtils.isEmpty(searchText)) {
            Intent intent = new Intent(Utils.appContext,
                    BillPayAddPayeeActivity.class);
            intent.putExtra("add_payee_add_name", searchText);
            startActivity(intent);
        }
    }
}

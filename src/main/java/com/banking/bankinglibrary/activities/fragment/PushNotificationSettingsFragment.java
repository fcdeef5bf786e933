/*
 * Shows and edits push-notification alert settings for each account, keeping one list row (a
 * SubscriptionLink) per account and event type. When the presenter reports it is ready, a list is
 * built from the account summaries, the alerts that AlertsConfiguration lists for each account's
 * category and account type, and the subscriptions already loaded in MAISCoordinator; a campaign
 * adapter and this settings adapter are joined in one CompositeAdapter. Presenter and coordinator
 * callbacks are posted as Messages to a static MessageHandler, which reaches the current fragment
 * through a weak reference and drops messages once that reference is cleared. Edits are queued in
 * pendingUpdates and sent by a delayed, sequence-tagged message, and they go to MAISCoordinator
 * only while the presenter state is LINKS_INSTALLED. The state field, set by back, hasValidState,
 * showError, onPause or onResume, decides in refreshAfterError whether the activity finishes or
 * the parent's navigation selection is reset.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.headers.SectionHeaderProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import adapters.AdapterObserver;
import adapters.CompositeAdapter;
import adapters.PushCampaignAdapter;
import app.accounts.details.ScrollToTopRunnable;
import collections.NavigationItemMap;
import ui.DaysInputFilter;
import listeners.SubscriptionListener;
import listeners.SubscriptionEditorListener;
import subscriptions.SubscriptionLinkHost;
import notification.NotificationView;

import app.banking.PreferenceStore;
import notification.push.PushTokenStore;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ClickActionListener;
import com.banking.bankinglibrary.adapters.NotificationSettingsAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.TinTitleBar;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AlertsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.exception.SubscriptionException;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class PushNotificationSettingsFragment extends BankingFragment implements DaysInputFilter, SubscriptionListener, SubscriptionLinkHost {
    /**
     * Values of the fragment's own state field, read by refreshAfterError: EXIT_STATE finishes the
     * activity, RETURN_STATE resets the parent activity's navigation selection, and
     * MESSAGE_HANDLED, which onPause and onResume set, does neither.
     */
    private static final int EXIT_STATE = 101;
    private static final int RETURN_STATE = 102;
    private static final int MESSAGE_HANDLED = 100;
    // Subscription presenter states
    private static final int LINKS_INSTALLED = 4;
    /**
     * Written into subscriptionController.state once a change has been sent; because it differs
     * from LINKS_INSTALLED, later processPendingUpdates calls reschedule instead of sending until
     * the presenter state becomes LINKS_INSTALLED again.
     */
    private static final int UI_UPDATE_REQUIRED = 5;
    /**
     * Message.what codes for MessageHandler; they must differ from each other, but they may match
     * the presenter state values above because those are compared against a different field.
     */
    private static final int MSG_CANCEL_ACTIVITY = 10;
    private static final int MSG_CHANGE_CONDITION = 5;
    private static final int MSG_INSTALL_LINKS = 1;
    private static final int MSG_NOTIFY_LISTENER = 2;
    private static final int MSG_NS_REFRESH = 12;
    private static final int MSG_RESELECT_LINKS = 3;
    private static final int MSG_RETURN_FROM_EDITOR = 11;
    private static final int MSG_SUBSCRIPTION_EDIT = 7;
    private static final int MSG_SUBSCRIPTION_DELETED = 6;
    private static final int MSG_UNSUBSCRIBE_LINK = 8;
    private static final int MSG_UPDATE_SUBSCRIPTION = 9;
    private static final int MSG_UPDATE_SUBSCRIPTION_IMMEDIATE = 4;
    /**
     * Debounce window for sending edits. Example: three toggles within two seconds post messages
     * with arg1 equal to 1, 2 and 3; when the first two arrive the sequence is already 3, so they
     * are ignored, and only the third runs processPendingUpdates.
     */
    private static final long SUBSCRIPTION_UPDATE_DELAY = 2000L;
    /**
     * Shared by every instance of the fragment and kept across recreation; onCreateView and
     * onResume point it at the current instance, and onPause clears that reference so messages
     * arriving while paused are dropped.
     */
    public static MessageHandler messageHandler;

    /**
     * Weak link to the condition editor: bindSubscriptionLink opens a row in it, and back calls
     * onEditorCommit on it while the settings list is hidden.
     */
    public WeakReference<SubscriptionEditorListener> settingsListener;
    public View settingsLayout;
    /**
     * Stays null until an install finds at least one link, so each handler case that touches it
     * checks for null first.
     */
    public NotificationSettingsAdapter linkAdapter;
    /**
     * Created again in onActivityCreated and emptied at the start of each install, then filled
     * with the campaign adapter and/or linkAdapter in that order.
     */
    public CompositeAdapter concatAdapter;
    public WeakReference<NotificationView> otherListener;
    public Context context;
    public ListView settingsList;
    /**
     * Row open in the editor. It is saved in the instance state, and after a reinstall
     * selectMatchingLink uses it to rebind the editor to the new matching row and then clears it.
     */
    public SubscriptionLink conditionEditorLink;
    /**
     * Edits waiting to be sent. It is locked on itself wherever it is changed or copied, and a
     * link equal to one already queued is not added a second time.
     */
    public final ArrayList<SubscriptionLink> pendingUpdates = new ArrayList<>();
    /**
     * Presenter whose state gates sending: when it is null, no account rows are built, and
     * processPendingUpdates keeps rescheduling itself instead of sending.
     */
    public ScrollToTopRunnable subscriptionController;
    public View noAccountText;
    public int state;
    public TinTitleBar tinLayout;
    /**
     * Gates the editor callbacks below and the settings layout's visibility when the activity is
     * created.
     */
    public boolean viewCreated;

    /**
     * Message handler to execute on the main thread
     */
    public static final class MessageHandler extends Handler {
        /**
         * Raised for each scheduled MSG_UPDATE_SUBSCRIPTION; a message whose arg1 no longer
         * matches it is stale and is ignored.
         */
        public final AtomicInteger sequence = new AtomicInteger(0);
        public WeakReference<PushNotificationSettingsFragment> fragmentRef;
        /**
         * Set once MSG_NS_REFRESH has called onRetryTimeout so that repeated refresh requests do
         * not retry again; cleared by an install, a return from the editor and onPause.
         */
        public boolean loading = false;

        @Override
        public void handleMessage(final Message msg) {
            // A null here means the fragment is paused or gone, so the message is dropped rather
            // than queued.
            final PushNotificationSettingsFragment notificationSettingsFragment = fragmentRef.get();
            if (notificationSettingsFragment != null) {
                // Used only by the deletion case, to stop at the first matching row.
                boolean refreshWith = false;
                switch (msg.what) {
                    case MSG_INSTALL_LINKS: {
                        // The list is built anew on each install (the screen's start and the
                        // presenter's loaded state both install), so no earlier adapter stays in it.
                        notificationSettingsFragment.concatAdapter.adapters.clear();
                        // The TIN title bar is bound only when BMA is enabled and a TIN account is
                        // selected with TIN account data present.
                        if (Utils.isBmaEnabled()) {
                            final SessionManager sessionManager = SessionManager.getInstance();
                            if (sessionManager.tinAccountSelected) {
                                final TINAccountsDataContainer tinAccounts = sessionManager.tinAccounts;
                                if (tinAccounts != null) {
                                    notificationSettingsFragment.tinLayout.bind(tinAccounts.getSelectedTINAccountForPushNotificationIndexed());
                                }
                            }
                        }
                        // Campaigns are offered only when no TIN account is selected; adding them
                        // first puts them ahead of the account rows in the composite, and the
                        // observer passes their data changes on to it.
                        if (Utils.isMarketingNotificationsEnabled() && !SessionManager.getInstance().tinAccountSelected) {
                            CompositeAdapter compositeAdapter = notificationSettingsFragment.concatAdapter;
                            BaseAdapter campaignAdapter = new PushCampaignAdapter(notificationSettingsFragment.context, notificationSettingsFragment);
                            compositeAdapter.adapters.add((SectionHeaderProvider) campaignAdapter);
                            campaignAdapter.registerDataSetObserver(new AdapterObserver(compositeAdapter));
                        }
                        // Account rows are built only when a presenter exists and TPV retail
                        // alerts are off; otherwise the list shows campaigns at most.
                        if (notificationSettingsFragment.subscriptionController != null && !Utils.isTpvRetailAlertEnabled()) {
                            NavigationItemMap<String, String> displayNames = new NavigationItemMap<>();
                            ArrayList<SubscriptionLink> items = new ArrayList<>();
                            // Each account gets a display name, but only summary accounts get
                            // rows; their rows are collected per account, sorted, and then
                            // appended in the order of getInternalAccounts.
                            for (Account summaryAccount : (List<Account>) ScrollToTopRunnable.getInternalAccounts()) {
                                List<SubscriptionLink> accountLinks = new ArrayList<>();
                                if (summaryAccount != null && summaryAccount.isSummary()) {
                                    String category = summaryAccount.getCategory();
                                    String fiAccountType = summaryAccount.getFiAccountType();
                                    // Bit 1 marks an account with a maturity date; it is matched
                                    // against each event type's required flags below.
                                    int accountFlags = !TextUtils.isEmpty(summaryAccount.getMaturityDate()) ? 1 : 0;
                                    List<ScrollToTopRunnable.EventCondition> defaultAlerts = new ArrayList<>();
                                    // Default alerts come from configuration; when a map is
                                    // missing it is treated as empty, so the account simply gets
                                    // no defaults from it.
                                    AlertsConfiguration configuration = (AlertsConfiguration) com.banking.bankinglibrary.wearplugin.services.ServiceLocator.getConfiguration(AlertsConfiguration.class);
                                    if (configuration != null) {
                                        Map<String, List<String>> alertsByCategory = configuration.getAlertsByCategory();
                                        if (alertsByCategory == null) {
                                            alertsByCategory = new HashMap<>();
                                        }
                                        Map<String, List<String>> alertsByAccountType = configuration.getAlertsByAccountType();
                                        if (alertsByAccountType == null) {
                                            alertsByAccountType = new HashMap<>();
                                        }
                                        // Alerts listed for the category are appended before those
                                        // listed for the account type.
                                        List<String> categoryAlerts = alertsByCategory.get(category);
                                        if (categoryAlerts != null) {
                                            for (String alertName : categoryAlerts) {
                                                EventTypeEnum eventType = EventTypeEnum.fromString(alertName);
                                                int requiredFlags = eventType.getRequiredFlags();
                                                // An alert is offered only if it is supported and
                                                // the account has every flag it requires. Example:
                                                // requiredFlags 1 with accountFlags 0 gives 1 != 0,
                                                // so it is skipped; requiredFlags 0 always passes
                                                // because 0 & x is 0.
                                                if (eventType.isSupported() && requiredFlags == (requiredFlags & accountFlags)) {
                                                    // An event type with no default condition gets no
                                                    // default row.
                                                    SubscriptionCondition condition = ScrollToTopRunnable.defaultCondition(eventType);
                                                    if (condition != null) {
                                                        defaultAlerts.add(new ScrollToTopRunnable.EventCondition(eventType, condition));
                                                    }
                                                }
                                            }
                                        }
                                        List<String> accountTypeAlerts = alertsByAccountType.get(fiAccountType);
                                        if (accountTypeAlerts != null) {
                                            for (String alertName : accountTypeAlerts) {
                                                EventTypeEnum eventType = EventTypeEnum.fromString(alertName);
                                                int requiredFlags = eventType.getRequiredFlags();
                                                if (eventType.isSupported() && requiredFlags == (requiredFlags & accountFlags)) {
                                                    SubscriptionCondition condition = ScrollToTopRunnable.defaultCondition(eventType);
                                                    if (condition != null) {
                                                        defaultAlerts.add(new ScrollToTopRunnable.EventCondition(eventType, condition));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Push destination id used to read each subscription's push
                                    // state; it is checked with isValidContactId before use.
                                    String contactId = PushTokenStore.getFcmDestId();
                                    boolean primary = Account.AccountOwnershipEnum.PRIMARY == summaryAccount.getAccountOwnershipEnum();
                                    String acctIdentifier = summaryAccount.getAcctIdentifier();
                                    MAISCoordinator coordinator = MAISCoordinator.getInstance();
                                    // Every loaded subscription is scanned; those for this account
                                    // with a supported event type become rows carrying their
                                    // subscription id.
                                    String[] subscriptionIds = coordinator.getSubscriptionIds();
                                    for (String subscriptionId : subscriptionIds) {
                                        Subscription subscription = coordinator.getSubscriptionById(subscriptionId);
                                        if (subscription.isAccount(acctIdentifier)
                                                && subscription.getEventType().isSupported()) {
                                            SubscriptionLink link = new SubscriptionLink(subscription.getId(),
                                                    subscription.getEventType(), ScrollToTopRunnable.conditionFromSubscription(subscription),
                                                    acctIdentifier, primary);
                                            // Push state is read from the subscription only when
                                            // the contact id is valid; otherwise the link keeps
                                            // the push setting it was built with.
                                            if (ScrollToTopRunnable.isValidContactId(contactId)) {
                                                link.setPushOn(subscription.hasChannel(Destination.Protocol.PUSH, contactId));
                                            }
                                            accountLinks.add(link);
                                            // Existing subscriptions replace the default alert of the same type
                                            EventTypeEnum eventType = link.getEventType();
                                            boolean removed = false;
                                            // Every default alert with the same event type is
                                            // removed, including a second one when the
                                            // configuration listed that type through both
                                            // category and account type.
                                            for (Iterator<ScrollToTopRunnable.EventCondition> i = defaultAlerts.iterator(); i.hasNext(); ) {
                                                if (eventType == i.next().eventType) {
                                                    i.remove();
                                                    removed = true;
                                                }
                                            }
                                        }
                                    }
                                    // Defaults with no matching subscription become rows with a
                                    // null subscription id; updateLinkInList and the deletion case
                                    // never match such rows, and processPendingUpdates creates a
                                    // subscription for one when it is not found.
                                    for (ScrollToTopRunnable.EventCondition defaultAlert : defaultAlerts) {
                                        accountLinks.add(new SubscriptionLink(null, defaultAlert.eventType, defaultAlert.condition, acctIdentifier, primary));
                                    }
                                    // Sorting follows SubscriptionLink's natural order and applies
                                    // to one account's rows only.
                                    Collections.sort(accountLinks);
                                }
                                items.addAll(accountLinks);
                                // Example: nickname "Checking", account number "1234" and a joint
                                // account with member number "5678" give "Checking 5678:1234";
                                // with an empty member number it is "Checking 1234".
                                String nickName = summaryAccount.getNickName();
                                String accountNumber = summaryAccount.getDisplayAccNumber();
                                // For joint/primary accounts prefix the member number to the account number
                                if (Account.AccountOwnershipEnum.JOINT.toString().equals(summaryAccount.getOwnershipType())
                                        || Account.AccountOwnershipEnum.PRIMARY.toString().equals(summaryAccount.getOwnershipType())) {
                                    String memberNumber = summaryAccount.getDisplayPrimaryMemberNumber();
                                    if (!TextUtils.isEmpty(memberNumber))
                                        accountNumber = String.format("%s:%s", memberNumber, accountNumber);
                                }
                                String displayName = String.format("%s %s", nickName, accountNumber);
                                // Keyed by account identifier, the same key each SubscriptionLink
                                // carries, so the adapter can label rows by account.
                                displayNames.put(summaryAccount.getAcctIdentifier(), displayName);
                            }
                            // With no rows, only the no-account text is shown and linkAdapter
                            // keeps its old value; the composite can still hold campaigns.
                            if (items.isEmpty()) {
                                notificationSettingsFragment.noAccountText.setVisibility(View.VISIBLE);
                            } else {
                                notificationSettingsFragment.linkAdapter = new NotificationSettingsAdapter(notificationSettingsFragment.context, notificationSettingsFragment, items, displayNames);
                                // The list is pointed at the composite again further down, so the
                                // composite is what stays on screen.
                                notificationSettingsFragment.settingsList.setAdapter(notificationSettingsFragment.linkAdapter);
                                notificationSettingsFragment.settingsList.setContentDescription("\u00A0");
                                CompositeAdapter compositeAdapter = notificationSettingsFragment.concatAdapter;
                                BaseAdapter settingsAdapter = notificationSettingsFragment.linkAdapter;
                                compositeAdapter.adapters.add((SectionHeaderProvider) settingsAdapter);
                                settingsAdapter.registerDataSetObserver(new AdapterObserver(compositeAdapter));
                                // Rebinds the editor to the row it had open before this rebuild,
                                // if one matches.
                                notificationSettingsFragment.selectMatchingLink(items);
                            }
                        }
                        notificationSettingsFragment.settingsList.setAdapter(notificationSettingsFragment.concatAdapter);
                        notificationSettingsFragment.settingsList.setContentDescription("\u00A0");
                        // Runs the state-driven step for the current state, so an exit or return
                        // requested while the rows were loading completes here; loading is cleared
                        // so a later refresh can retry.
                        notificationSettingsFragment.refreshAfterError(true);
                        loading = false;
                        break;
                    }
                    // Posted by showMaisInProgress.
                    case MSG_NOTIFY_LISTENER:
                        NotificationView listener = notificationSettingsFragment.otherListener.get();
                        if (listener != null) {
                            listener.showAlertDialog(null, null);
                        }
                        break;
                    // Posted by showReady; it reselects only when both an adapter and a pending
                    // editor row exist.
                    case MSG_RESELECT_LINKS:
                        if (notificationSettingsFragment.linkAdapter != null && notificationSettingsFragment.conditionEditorLink != null) {
                            notificationSettingsFragment.selectMatchingLink(notificationSettingsFragment.linkAdapter.subscriptionLinks);
                        }
                        break;
                    // Posted by onSubscribed; the adapter merges the link into its rows.
                    case MSG_UPDATE_SUBSCRIPTION_IMMEDIATE:
                        Bundle linkData = msg.getData();
                        if (linkData != null) {
                            SubscriptionLink link = (SubscriptionLink) linkData.getParcelable("LINK");
                            if (notificationSettingsFragment.linkAdapter != null) {
                                notificationSettingsFragment.linkAdapter.updateLink(link);
                            }
                        }
                        break;
                    // Edits and failed updates both overwrite the row that has the same
                    // subscription id.
                    case MSG_SUBSCRIPTION_EDIT:
                    case MSG_CHANGE_CONDITION:
                        linkData = msg.getData();
                        if (linkData != null) {
                            SubscriptionLink link = (SubscriptionLink) linkData.getParcelable("LINK");
                            notificationSettingsFragment.updateLinkInList(link);
                        }
                        break;
                    // Posted by onUnsubscribed: the first row holding the deleted id has its id
                    // cleared, so it becomes a row with no subscription, and the list is redrawn
                    // only if one was found.
                    case MSG_SUBSCRIPTION_DELETED:
                        linkData = msg.getData();
                        if (linkData != null) {
                            String subscriptionID = linkData.getString("SUBSCRIPTION_ID");
                            NotificationSettingsAdapter adapter = notificationSettingsFragment.linkAdapter;
                            if (adapter != null) {
                                List<SubscriptionLink> links = adapter.subscriptionLinks;
                                for (Iterator<SubscriptionLink> i = links.iterator(); !refreshWith &&  i.hasNext();) {
                                    SubscriptionLink link = i.next();
                                    if (link.getSubscriptionId() != null && link.getSubscriptionId().equals(subscriptionID)) {
                                        link.clearSubscriptionID();
                                        refreshWith = true;
                                    }
                                }
                                if (refreshWith)
                                    adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Posted by onSubscribeError: the first row with the same account and event
                    // type has push turned off, so the switch shows that the subscribe did not
                    // happen.
                    case MSG_UNSUBSCRIBE_LINK:
                        linkData = msg.getData();
                        if (linkData != null) {
                            EventTypeEnum type = EventTypeEnum.fromString(linkData.getString("TYPE"));
                            String accountID = linkData.getString("ACCOUNT");
                            if (notificationSettingsFragment.linkAdapter == null) {
                                break;
                            }
                            final Iterator<SubscriptionLink> lnkItr = notificationSettingsFragment.linkAdapter.subscriptionLinks.iterator();
                            SubscriptionLink unsubLink = null;
                            while (unsubLink == null && lnkItr.hasNext()) {
                                SubscriptionLink link = lnkItr.next();
                                if (accountID.equals(link.getAccountIdentifier()) && type == link.getEventType()) {
                                    unsubLink = link;
                                }
                            }
                            if (unsubLink != null) {
                                unsubLink.setPushOn(false);
                                notificationSettingsFragment.linkAdapter.updateLink(unsubLink);
                            }
                        }
                        break;
                    // Only the most recently scheduled update message sends; see
                    // SUBSCRIPTION_UPDATE_DELAY.
                    case MSG_UPDATE_SUBSCRIPTION:
                        boolean requested = (sequence.get() == msg.arg1);
                        if (requested) {
                            notificationSettingsFragment.processPendingUpdates();
                        }
                        break;
                    case MSG_CANCEL_ACTIVITY:
                        // Cancelling runs the state-driven refresh first. showError has
                        // just set EXIT_STATE, so this finishes the activity before the
                        // coordinators are reset and shut down.
                        notificationSettingsFragment.refreshAfterError(true);
                        NSCoordinator.reset();
                        MAISCoordinator.shutdown();
                        break;
                    // Posted by showAlertsLoading; it runs the state-driven step without
                    // rebuilding the list.
                    case MSG_RETURN_FROM_EDITOR:
                        notificationSettingsFragment.refreshAfterError(true);
                        loading = false;
                        break;
                    // Posted by refresh; onRetryTimeout runs only once until loading is cleared.
                    case MSG_NS_REFRESH:
                        if (!loading) {
                            notificationSettingsFragment.onRetryTimeout();
                            loading = true;
                        }
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore pending updates from the saved instance state
        if (null != savedInstanceState) {
            Parcelable[] array = savedInstanceState.getParcelableArray("SUBSCRIPTION_UPDATE_LIST_KEY");
            // Restored links are merged into the queue without duplicates, so anything queued
            // before restore is kept.
            if (null != array && array.length > 0) {
                synchronized (pendingUpdates) {
                    for (Parcelable pnd : array) {
                        if (!pendingUpdates.contains(pnd)) {
                            pendingUpdates.add((SubscriptionLink) pnd);
                        }
                    }
                }
            }
            // Restored after onCreateView has set it to null, because onActivityCreated runs after
            // onCreateView.
            conditionEditorLink = (SubscriptionLink) savedInstanceState.getParcelable("CONDITION_EDITOR_ACTIVE_KEY");
        }
        // A fresh composite each time the activity is created; any adapter in the old one is
        // dropped.
        concatAdapter = new CompositeAdapter();

        // The list is hidden unless viewCreated is true.
        if (null != settingsLayout) {
            settingsLayout.setVisibility(viewCreated ? View.VISIBLE : View.GONE);
        }
        // Track push notifications settings screen
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSHNOTIFICATION_SETTINGS);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        context = inflater.getContext();
        setRootView(inflater.inflate(R.layout.push_notification_settings_layout, container, false));

        settingsLayout = findViewByIdSafe(R.id.notification_settings_layout);
        settingsList = (ListView) findViewByIdSafe(R.id.notifications_settings_list);
        noAccountText = findViewByIdSafe(R.id.no_account_text);
        // Hidden until an install finds no rows.
        noAccountText.setVisibility(View.GONE);
        conditionEditorLink = null;

        // An existing handler is reused and pointed at this instance, so messages posted for an
        // earlier instance are delivered here.
        if (null == messageHandler) {
            messageHandler = new MessageHandler();
        }
        messageHandler.fragmentRef = new WeakReference<>(this);
        // The TIN title bar starts hidden; the install case binds it when a TIN account is
        // selected.
        tinLayout = new TinTitleBar(findViewByIdSafe(R.id.push_notification_tin_layout));
        View.OnClickListener listener = new ClickActionListener(this, 5);
        View tinView = tinLayout.getRootView();
        tinView.setVisibility(View.GONE);
        tinView.setOnClickListener(listener);

        return getRootView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset first so the refreshAfterError call at the end of onPause neither finishes the
        // activity nor resets navigation.
        state = MESSAGE_HANDLED;
        if (null != subscriptionController) {
            // Queued edits are sent or rescheduled now, before the weak reference is cleared
            // below; after that, a delayed update message would be dropped.
            flushPendingUpdates();
            subscriptionController.viewRef = null;
        }
        if (null != messageHandler) {
            // After this the handler drops every message until onResume or onCreateView sets the
            // reference again.
            messageHandler.fragmentRef.clear();
            messageHandler.loading = false;
        }
        refreshAfterError(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        state = MESSAGE_HANDLED;
        if (null == messageHandler) {
            messageHandler = new MessageHandler();
        }
        // Messages posted while paused were dropped; from here they reach this instance again.
        messageHandler.fragmentRef = new WeakReference<>(this);

        if (null != subscriptionController) {
            // Reconnects the presenter to this fragment and registers it with both coordinators
            // before any event below is delivered to it.
            subscriptionController.viewRef = new WeakReference<>(this);
            ScrollToTopRunnable presenter = subscriptionController;
            FragmentActivity activity = getActivity();
            NSCoordinator.NSEnum existing = NSCoordinator.NSEnum.EXISTING;
            NSCoordinator.getInstance().addListener(presenter);
            MAISCoordinator.getInstance().addListener(presenter);
            // Presenter not started yet
            if (presenter.state == 0) {
                boolean pushEnabled = Utils.isPushEnabled();
                boolean destinationNew = false;
                boolean tokenReset;
                // With push enabled but no NS identifier and no stored FCM destination id, the FCM
                // update time is zeroed and the destination id is set to "ID_NOT_SET"; if
                // preferences are available, presenter state becomes 1.
                if (pushEnabled && TextUtils.isEmpty(NSCoordinator.getIdentifier()) && !PushTokenStore.hasFcmDestId()) {
                    PreferenceStore store = PushTokenStore.getPreferences();
                    boolean cleared;
                    if (store != null) {
                        Utils.isLoggingEnabled();
                        SharedPreferences.Editor editor = store.prefs.edit();
                        editor.putLong("KEY_FCM_UPDATED", 0L);
                        editor.commit();
                        cleared = true;
                    } else {
                        cleared = false;
                    }
                    if (cleared) {
                        PreferenceStore destinationStore = PushTokenStore.getPreferences();
                        if (destinationStore != null) {
                            destinationStore.putString("KEY_FCM_DEST_ID", "ID_NOT_SET");
                        }
                        tokenReset = true;
                    } else {
                        tokenReset = false;
                    }
                } else {
                    tokenReset = false;
                }
                if (tokenReset) {
                    presenter.state = 1;
                } else {
                    // Otherwise a stored KEY_FCM_DESTINATION_NEW flag is consumed: it is read,
                    // then written back as false so it acts only once, and a true value sets
                    // presenter state 2.
                    PreferenceStore store = PushTokenStore.getPreferences();
                    if (store != null && store.contains("KEY_FCM_DESTINATION_NEW")) {
                        destinationNew = store.getBoolean("KEY_FCM_DESTINATION_NEW", false);
                        store.putBoolean("KEY_FCM_DESTINATION_NEW", false);
                        Utils.isLoggingEnabled();
                    }
                    if (destinationNew) {
                        presenter.state = 2;
                    }
                }
                // With an NS identifier, the presenter gets EXISTING when a destination id is
                // stored or UPDATE when it is marked unset, and neither otherwise; without an
                // identifier, an FCM token is requested instead.
                try {
                    if (!TextUtils.isEmpty(NSCoordinator.getIdentifier())) {
                        if (PushTokenStore.hasFcmDestId()) {
                            presenter.onNsEvent(existing);
                        } else if (PushTokenStore.isFcmDestIdUnset()) {
                            presenter.onNsEvent(NSCoordinator.NSEnum.UPDATE);
                        }
                    } else {
                        PushTokenStore.registerFcmToken(activity, new notification.push.FcmTokenListener());
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from the steps above is handled by refreshing the
                    // presenter as an EXISTING destination.
                    presenter.onNsRefresh(existing);
                }
                // Subscriptions are loaded only if the coordinator has not loaded them yet.
                if (!MAISCoordinator.getInstance().hasLoadedSubscriptions()) {
                    MAISCoordinator.getInstance().loadSubscriptions();
                }
            } else {
                // A presenter that has already started is moved on from its current state instead
                // of starting over.
                presenter.advanceState();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SubscriptionLink[] links;
        synchronized (pendingUpdates) {
            // The array is sized and filled under the same lock, so its length matches the number
            // of links copied.
            links = SubscriptionLink.CREATOR.newArray(pendingUpdates.size());
            int ii = 0;
            for (SubscriptionLink pnd : pendingUpdates) {
                links[ii++] = pnd;
            }
            // Saving copies the queue into the bundle. onActivityCreated restores them when the
            // fragment is recreated.
        }
        outState.putParcelableArray("SUBSCRIPTION_UPDATE_LIST_KEY", links);
        outState.putParcelable("CONDITION_EDITOR_ACTIVE_KEY", conditionEditorLink);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys go to the base class.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // With the list visible, edits are flushed first. If rows are not installed yet,
            // EXIT_STATE is set and a refresh is posted, so the finish happens later in
            // refreshAfterError; otherwise the activity finishes now.
            if (settingsLayout.getVisibility() == View.VISIBLE) {
                    flushPendingUpdates();
                    if (null != subscriptionController && LINKS_INSTALLED != subscriptionController.state) {
                        state = EXIT_STATE;
                        refresh();
                    } else {
                        finishActivity();
                    }
            } else if (null != settingsListener) {
                SubscriptionEditorListener listener = settingsListener.get();
                if (null != listener) {
                    listener.onEditorCommit();
                }
            }
            return true;
        } else {
            return super.onKeyAction(keyCode, event);
        }
    }

    @Override
    public boolean hasValidState() {
        flushPendingUpdates();
        // Same rule as back: while links are not installed, RETURN_STATE is set and a refresh is
        // posted. The logout goes on later in refreshAfterError instead of right away.
        if (null != subscriptionController && LINKS_INSTALLED != subscriptionController.state) {
            state = RETURN_STATE;
            refresh();
            return true;
        }
        // Once links are installed, the base handling runs right away.
        super.hasValidState();
        return true;
    }

    @Override
    public void refreshAfterError(boolean refresh) {
        // The base class is always called with true, whatever argument is passed, before the state
        // decides what else happens.
        super.refreshAfterError(true);
        if (state == EXIT_STATE) {
            finishActivity();
        } else if (state == RETURN_STATE) {
            IFSActivityController parentActivity = (IFSActivityController) getActivity();
            if (null != parentActivity) {
                parentActivity.resetNavSelection();
            }
        }
    }

    @Override
    public void onSubscribed(SubscriptionLink link) {
        link.toString();
        Utils.isLoggingEnabled();
        // Like the other presenter callbacks below, it only posts a message, so the adapter is
        // changed on the handler's thread.
        Message message = new Message();
        message.what = MSG_UPDATE_SUBSCRIPTION_IMMEDIATE;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        messageHandler.sendMessage(message);

    }

    @Override
    public void queueLinkUpdate(SubscriptionLink link) {
            // Queued under the lock; if an equal link is already waiting, the queued instance is
            // the one that will be sent.
            synchronized (pendingUpdates) {
                if (!pendingUpdates.contains(link)) {
                    pendingUpdates.add(link);
                }
            }

        Message message = new Message();
        message.what = MSG_UPDATE_SUBSCRIPTION;
        // The new sequence value makes every update message still waiting stale, which pushes
        // sending two seconds past the latest edit.
        message.arg1 = messageHandler.sequence.incrementAndGet();
        messageHandler.sendMessageDelayed(message, SUBSCRIPTION_UPDATE_DELAY);
    }

    public void flushPendingUpdates() {
        // The delayed update message is removed so it cannot run a second time, then anything
        // queued is processed right away.
        messageHandler.removeMessages(MSG_UPDATE_SUBSCRIPTION);
        if (!pendingUpdates.isEmpty()) {
            processPendingUpdates();
        }
    }

    public void processPendingUpdates() {
        // Sending needs installed links; otherwise the else branch reschedules.
        if (null != subscriptionController && LINKS_INSTALLED == subscriptionController.state) {
            List<SubscriptionLink> links = new ArrayList<>();
            synchronized (pendingUpdates) {
                // The queue is drained under the lock into a local list, so the coordinator calls
                // below run without holding it.
                for (Iterator<SubscriptionLink> i = pendingUpdates.iterator(); i.hasNext(); ) {
                    SubscriptionLink link = i.next();
                    i.remove();
                    links.add(new SubscriptionLink(link));
                }
            }
            // Checked again before sending, using the presenter state as it is now.
            if (!links.isEmpty() && null != subscriptionController && LINKS_INSTALLED == subscriptionController.state) {
                String contactId = PushTokenStore.getFcmDestId();
                for (SubscriptionLink link : links) {
                    String subscriptionID = link.getSubscriptionId();
                    boolean pushOn = link.isPushOn();
                    boolean dirty = false;
                    // A row whose id maps to a loaded subscription is compared against a copy of
                    // that subscription, and the copy is sent only if something differs.
                    Subscription sub = MAISCoordinator.getInstance().getSubscriptionById(subscriptionID);
                    if (null != sub) {
                        // Update existing subscription
                        Subscription target = new Subscription(sub);
                        // Push and conditions are compared only when the contact id is valid.
                        // Example: the row has push on but the subscription has no push channel
                        // for the id, so isPushOn false differs from true, withPushDestination
                        // adds it, and dirty becomes true.
                        if (ScrollToTopRunnable.isValidContactId(contactId)) {
                            boolean isPushOn = target.hasChannel(Destination.Protocol.PUSH, contactId);
                            if (isPushOn != pushOn) {
                                dirty = true;
                                if (isPushOn) {
                                    target.removeDestination(contactId);
                                } else {
                                    target = ScrollToTopRunnable.withPushDestination(target, contactId, link.isPrimaryAcct());
                                }
                            }
                            final SubscriptionCondition condition = SubscriptionCondition.copy(link.getSubscriptionCondition());
                            // Condition changes are merged into the same target; dirty stays true
                            // if either the push check or the conditions changed it.
                            dirty = ScrollToTopRunnable.updateConditions(target, link.getAccountIdentifier(), condition) || dirty;
                        }
                        // An unchanged subscription is not sent.
                        if (dirty) {
                            MAISCoordinator.getInstance().updateSubscription(target);
                        }
                    } else {
                        // New subscription
                        try {
                            // The FI id is worked out once and kept on the presenter.
                            if (subscriptionController.fiId == null) {
                                subscriptionController.fiId = Utils.normalizeDiNumber(Utils.getString(R.string.fiid));
                            }
                            String fiid = subscriptionController.fiId;
                            String customerId = subscriptionController.getCustomerId();
                            String subscriptionType = link.getEventType().name();
                            dirty = true;
                            // A new subscription starts from empty lists and then gets the push
                            // destination and the row's conditions before it is sent.
                            Subscription target =  new Subscription(fiid, customerId, subscriptionType, new ArrayList<>(), new ArrayList<>());
                            target = ScrollToTopRunnable.withPushDestination(target, contactId, link.isPrimaryAcct());
                            ScrollToTopRunnable.updateConditions(target, link.getAccountIdentifier(), link.getSubscriptionCondition());
                            MAISCoordinator.getInstance().subscribe(target);
                        } catch (SubscriptionException ignore) {
                            dirty = false;
                            onSubscribeError(link.getAccountIdentifier(), link.getEventType());
                        }
                    }
                    // Any sent change moves the presenter out of LINKS_INSTALLED, so later edits
                    // wait until it returns to that state.
                    if (dirty) {
                        subscriptionController.state = UI_UPDATE_REQUIRED;
                    }
                }
            }
        } else {
            // Not ready: the whole queue is kept and checked again after another delay, with a new
            // sequence value so any older message is stale.
            Utils.isLoggingEnabled();
            Message message = new Message();
            message.what = MSG_UPDATE_SUBSCRIPTION;
            message.arg1 = messageHandler.sequence.incrementAndGet();
            messageHandler.sendMessageDelayed(message, SUBSCRIPTION_UPDATE_DELAY);
        }
    }


    @Override
    public void showReady() {
        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(MSG_RESELECT_LINKS);
        }
    }

    @Override
    public void showError() {
        if (null != messageHandler) {
            // Set before posting so that the cancel case's refreshAfterError finishes the
            // activity.
            state = EXIT_STATE;
            messageHandler.sendEmptyMessage(MSG_CANCEL_ACTIVITY);
        }
    }

    @Override
    public void refresh() {
        if (null != messageHandler) {
            // Retries through onRetryTimeout once the handler runs it, unless a retry is already
            // loading.
            messageHandler.sendEmptyMessage(MSG_NS_REFRESH);
        }
    }

    @Override
    public void showAlerts() {
        if (null != messageHandler) {
            // Asks the handler to rebuild the list from the current accounts and subscriptions.
            messageHandler.sendEmptyMessage(MSG_INSTALL_LINKS);
        }
    }

    @Override
    public void showMaisInProgress() {
        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(MSG_NOTIFY_LISTENER);
        }
    }

    @Override
    public void onUnsubscribed(String subscriptionId) {
        Utils.isLoggingEnabled();
        Message message = new Message();
        message.what = MSG_SUBSCRIPTION_DELETED;
        Bundle data = new Bundle();
        data.putString("SUBSCRIPTION_ID", subscriptionId);
        message.setData(data);
        // Handled by the deletion case, which clears the id from the matching row.
        messageHandler.sendMessage(message);
    }

    @Override
    public void onSubscribeError(String accountId, EventTypeEnum event) {
        Objects.toString(event);
        Utils.isLoggingEnabled();
        Message message = new Message();
        message.what = MSG_UNSUBSCRIBE_LINK;
        Bundle data = new Bundle();
        // event.name() is called, so event must not be null; the receiving case converts the name
        // back with fromString.
        data.putString("TYPE", event.name());
        data.putString("ACCOUNT", accountId);
        message.setData(data);
        messageHandler.sendMessage(message);
    }

    @Override
    public void showUpdateError(SubscriptionLink link) {
        link.toString();
        Utils.isLoggingEnabled();
        Message message = new Message();
        message.what = MSG_CHANGE_CONDITION;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        // Handled together with edits: the row with the same subscription id is overwritten from
        // this link.
        messageHandler.sendMessage(message);
    }


    @Override
    public void onSubscriptionChanged(SubscriptionLink link) {
        // Editor commit: the list is shown again, the link is queued for sending and shown in its
        // row at once; nothing happens before the view is created.
        if (viewCreated) {
            settingsLayout.setVisibility(View.VISIBLE);
            conditionEditorLink = null;
            queueLinkUpdate(link);
            updateLinkInList(link);
        }
    }

    @Override
    public void onLinkSelected(SubscriptionLink link) {
        // Opening a row hides the list and remembers the row, so it can be restored and rebound
        // after recreation or a rebuild.
        if (viewCreated) {
            settingsLayout.setVisibility(View.GONE);
            conditionEditorLink = link;
            SubscriptionEditorListener listener = settingsListener.get();
            if (null != listener) {
                listener.bindSubscriptionLink(link);
            }
        }
    }

    @Override
    public void onUpdated(SubscriptionLink link) {
        link.toString();
        Utils.isLoggingEnabled();
        Message message = new Message();
        message.what = MSG_SUBSCRIPTION_EDIT;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        // Handled together with condition errors: the row with the same subscription id is
        // overwritten from this link.
        messageHandler.sendMessage(message);
    }


    @Override
    public void onEditingCancelled() {
        // Closing the editor without changes shows the list again and forgets the open row;
        // nothing is queued.
        if (viewCreated) {
            settingsLayout.setVisibility(View.VISIBLE);
            conditionEditorLink = null;
        }
    }

    @Override
    public void showAlertsLoading() {
        // Posts the return-from-editor case.
        messageHandler.sendEmptyMessage(MSG_RETURN_FROM_EDITOR);
    }

    public void selectMatchingLink(List<SubscriptionLink> links) {
        // The first row matching by account and event type is bound to the editor. The remembered
        // row is cleared even when nothing matches, so the reselect is tried only once.
        if (null != conditionEditorLink && null != links) {
            SubscriptionLink lastLink = null;
            for (Iterator<SubscriptionLink> i = links.iterator(); lastLink == null && i.hasNext(); ) {
                SubscriptionLink link = i.next();
                if (conditionEditorLink.isMatchingAccountAndType(link)) {
                    lastLink = link;
                }
            }
            conditionEditorLink = null;
            if (null != lastLink && null != settingsListener) {
                SubscriptionEditorListener listener = settingsListener.get();
                if (null != listener) {
                    listener.bindSubscriptionLink(lastLink);
                }
            }
        }
    }

    public void updateLinkInList(final SubscriptionLink link) {
        // The first row with the same non-null subscription id is reset from the link, and the
        // list is redrawn only if one matched; a link with a null id changes no row.
        if (null != linkAdapter) {
            final List<SubscriptionLink> links = linkAdapter.subscriptionLinks;
            boolean refreshWith = false;
            for (Iterator<SubscriptionLink> i = links.iterator(); !refreshWith && i.hasNext(); ) {
                SubscriptionLink oldLink = i.next();
                String subscriptionID = oldLink.getSubscriptionId();
                if (subscriptionID != null && subscriptionID.equals(link.getSubscriptionId())) {
                    oldLink.reset(link);
                    refreshWith = true;
                }
            }
            if (refreshWith)
                linkAdapter.notifyDataSetChanged();
        }
    }
}

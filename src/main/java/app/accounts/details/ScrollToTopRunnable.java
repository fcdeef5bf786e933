/*
 * Builds, converts and updates alert subscriptions for accounts, and drives an alerts screen
 * through a small state machine. Static helpers create subscriptions from an event type, account
 * and condition, attach push destinations as SENDMSG actions, turn subscriptions back into
 * SubscriptionLink objects, and rebuild typed conditions from stored entries. An instance is both
 * an NSEventListener and a MAISCoordinatorListener. Its callbacks report results to the
 * DaysInputFilter held in viewRef, call advanceState, or do both. advanceState reads the shared
 * state field, may add push destinations and default subscriptions, then moves state forward and
 * updates the view. The fiId and customerId fields are filled lazily the first time a default
 * subscription is created.
 */
package app.accounts.details;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AlertsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.MatureThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.PayDueThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionConditionless;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionErrorEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.ValueThreshold;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinatorListener;
import com.banking.bankinglibrary.notifications.mais.exception.SubscriptionException;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.session.SessionManager;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import notification.push.PushTokenStore;
import e4.SubscriptionDetail;
import results.MAISResponse;
import ui.DaysInputFilter;

/**
 * Proxy object for the online banking custom alerts features
 */
public final class ScrollToTopRunnable implements NSEventListener, MAISCoordinatorListener
{
    /**
     * Default subscription conditions for each supported event type
     *
     * @param ete   The event type being created
     * @return      A default condition for <code>ete</code>
     */
    public static SubscriptionCondition defaultCondition(final EventTypeEnum ete)
    {
        // Each case assigns the final local exactly once, so the switch must cover every path.
        // PRSNL and any event type not listed, such as SCHTRNSFR or CHECKCLR, yield null.
        // advanceState treats null as "no default subscription for this type".
        final SubscriptionCondition condition;
        // A null ete throws NullPointerException here, because a switch on an enum dereferences
        // its argument.
        switch(ete)
        {
            case LOWBAL:
                condition = new ValueThreshold("100.00");
                break;
            case HIGHBAL:
                condition = new ValueThreshold("500.00");
                break;
            case PERBAL:
                // The frequency condition is assigned to condition first and then configured
                // through fc. Both names refer to the same object, so the initialize call below
                // changes the returned value.
                final SubscriptionFrequencyCondition fc =
                        new SubscriptionFrequencyCondition(SubscriptionFrequencyCondition.FrequencyTypeEnum.WEEKLY);
                condition = fc;
                final AlertsConfiguration config = ServiceLocator.getConfiguration(AlertsConfiguration.class);
                final String day;
                // A null or empty configured day falls back to FRIDAY. Otherwise the configured
                // text is passed through dayFromValue, and that enum constant's value is stored
                // instead of the raw text.
                if(TextUtils.isEmpty(config.getBalanceUpdateDayOfTheWeek()))
                {
                    day = SubscriptionFrequencyCondition.DayOfWeek.FRIDAY.value;
                }
                else day = SubscriptionFrequencyCondition.DayOfWeek.dayFromValue(config.getBalanceUpdateDayOfTheWeek()).value;
                // conditionFromSubscription later replays every stored entry through initialize,
                // so a rebuilt condition receives its keys the same way this default does.
                fc.initialize("DAYOFWEEK", day);
                break;
            case PAYDUE:
                condition = new PayDueThreshold("5");
                break;
            case PAYOVERDUE:
                // PAYOVERDUE needs no parameters. It gets a SubscriptionConditionless rather than
                // null, which keeps it eligible as a default subscription in advanceState.
                condition = new SubscriptionConditionless();
                break;
            case MATURE:
                condition = new MatureThreshold("5");
                break;
            // Large withdrawal and large deposit share the 100.00 value threshold also used by
            // LOWBAL.
            case LRGWDRWL:
                condition = new ValueThreshold("100.00");
                break;
            case LRGDPST:
                condition = new ValueThreshold("100.00");
                break;
            // PRSNL returns null like the default branch, so advanceState skips it even when the
            // configuration lists it as a default event.
            case PRSNL: // N/A
                condition = null;
                break;
            default:    // N/A
                condition = null;
                break;
        }
        return condition;
    }

    /**
     * Resolve the Subscription Event Type label to the String embedded in the string resources.
     *
     * @param ete       {@link EventTypeEnum Subscription Event type}
     * @param context   Context
     * @return          String resource value of corresponding label
     */
    public static String getEventLabel(final EventTypeEnum ete, final Context context)
    {
        // This lookup covers fewer types than getEventName. PERBAL, PAYOVERDUE, SCHTRNSFR and
        // CHECKCLR fall to the default branch and produce an empty label.
        final int messageId;
        switch(ete)
        {
            case LOWBAL:
                messageId = R.string.notifications_lowbal_label;
                break;
            case HIGHBAL:
                messageId = R.string.notifications_highbal_label;
                break;
            case PAYDUE:
                messageId = R.string.notifications_paydue_label;
                break;
            case MATURE:
                messageId = R.string.notifications_mature_label;
                break;
            case LRGWDRWL:
                messageId = R.string.notifications_lrgwdrl_label;
                break;
            case LRGDPST:
                messageId = R.string.notifications_lrgdpst_label;
                break;
            case PRSNL:
                messageId = R.string.notifications_prsnl_label;
                break;
            default:    // Not supported
                // -1 marks an unsupported type, and the return check turns it into an empty string
                // instead of a resource lookup.
                messageId = -1;
                break;
        }

        // Returns "" when the type has no label or context is null, so callers get an empty label
        // instead of a failed lookup.
        return -1 < messageId && null != context ? context.getResources().getString(messageId) : "";
    }

    /**
     * Resolve the Subscription Event Type name to the String embedded in the string resources.
     *
     * @param ete       {@link EventTypeEnum Subscription Event type}
     * @param context   Context
     * @return          String resource value of corresponding name
     */
    public static String getEventName(final EventTypeEnum ete, final Context context)
    {
        // Unlike getEventLabel, every event type resolves to some resource here. Types not listed
        // use the generic notifications_event_name string.
        final int messageId;
        switch(ete)
        {
            case LOWBAL:
                messageId = R.string.notifications_lowbal_name;
                break;
            case HIGHBAL:
                messageId = R.string.notifications_highbal_name;
                break;
            case PERBAL:
                messageId = R.string.notifications_perbal_name;
                break;
            case PAYDUE:
                messageId = R.string.notifications_paydue_name;
                break;
            case PAYOVERDUE:
                messageId = R.string.notifications_payoverdue_name;
                break;
            case MATURE:
                messageId = R.string.notifications_mature_name;
                break;
            case LRGWDRWL:
                messageId = R.string.notifications_lrgwdrl_name;
                break;
            case LRGDPST:
                messageId = R.string.notifications_lrgdpst_name;
                break;
            case SCHTRNSFR:
                messageId = R.string.notifications_schtrnsfr_name;
                break;
            case CHECKCLR:
                messageId = R.string.notifications_checkclr_name;
                break;
            case PRSNL:
                messageId = R.string.notifications_prsnl_name;
                break;
            default:    // Return generic Alert name
                messageId = R.string.notifications_event_name;
                break;
        }

        // A null context yields an empty name, the same fallback getEventLabel uses.
        return null != context ? context.getString(messageId) : "";
    }

    /**
     * Create a Push channel destination action with <code>contactId</code>
     *
     * @param contactId         Notification destination
     * @param isPrimaryAccount  True if <code>contactId</code> pertains to a primary account
     * @return                  A new push {@link SubscriptionAction action}
     */
    public static SubscriptionAction createPushAction(final String contactId,
                                                      final boolean isPrimaryAccount)
    {
        // Entries are added in the order CONTACTID, PROTOCOL, PRIMARYACCT. The boolean is stored
        // as the text "true" or "false", which buildSubscriptionLink and advanceState read back
        // with Boolean.parseBoolean.
        final ArrayList<Entry> pushAction = new ArrayList<>();
        pushAction.add(new Entry("CONTACTID", contactId));
        // PROTOCOL carries Destination.Protocol.PUSH, the same protocol withPushDestination
        // matches with isProtocol when looking for an existing push action.
        pushAction.add(new Entry("PROTOCOL", Destination.Protocol.PUSH.mValue));
        pushAction.add(new Entry("PRIMARYACCT", Boolean.toString(isPrimaryAccount)));
        return new SubscriptionAction("SENDMSG", pushAction);
    }

    /**
     * Add a Push {@link Destination destination} for the given Subscription. If the subscription
     * already contains a push destination action, the update is applied to that action.
     *
     * This will not succeed if:<ul>
     *      <li>Subscription is null</li>
     *      <li>Intended destination is invalid contact ID</li>
     *      <li>Specified destination is already a destination of <code>subscription</code></li></ul>
     *
     * @param subscription      Target subscription
     * @param contactId         Notification destination
     * @param isPrimaryAccount  True if <code>subscription</code> pertains to a primary account
     * @return                  A new {@link Subscription} if <code>contactId</code> is not already
     *                          a valid destination for <code>subscription</code>
     */
    public static Subscription withPushDestination(final Subscription subscription,
                                                   final String contactId,
                                                   final boolean isPrimaryAccount)
    {
        final Subscription updatedSubscription;
        // Returns null rather than the input when the subscription is null, the contact is empty
        // or ID_NOT_SET, or the subscription already has a push channel for that contact. Callers
        // in advanceState treat null as "nothing to update".
        if(null != subscription && isValidContactId(contactId) &&
                !subscription.hasChannel(Destination.Protocol.PUSH, contactId))
        {
            // All changes below are made on this new Subscription built from the original, and
            // that object is what callers pass to updateSubscription.
            updatedSubscription = new Subscription(subscription);

            // Add contact ID to existing push action destinations, otherwise add new push action
            final List<SubscriptionAction> actions = updatedSubscription.getSubscriptionActions();
            SubscriptionAction notificationAction = null;
            // The loop condition stops at the first push action found. When several push actions
            // exist, only that first one receives the new contact.
            for(final Iterator<SubscriptionAction> i = actions.iterator();
                null == notificationAction && i.hasNext(); )
            {
                final SubscriptionAction action = i.next();
                if(action.isProtocol(Destination.Protocol.PUSH))
                {
                    notificationAction = action;
                }
            }

            if(null != notificationAction) // Add the device token to existing push action
            {
                // Only the contact is appended; the existing action's PRIMARYACCT entry is left as
                // it was, so isPrimaryAccount has no effect on this path.
                notificationAction.addDestination(contactId);
            }
            else // Create new push action that doesn't exist
            {
                final SubscriptionAction pushAction = createPushAction(contactId, isPrimaryAccount);

                // Adds to the list returned by getSubscriptionActions. This requires that list to
                // be the one held by updatedSubscription and to be modifiable.
                actions.add(pushAction);
            }
        }
        else updatedSubscription = null;
        return updatedSubscription;
    }

    /**
     * Resolve the active internal accounts
     *
     * @return A {@link List list} of accounts that can have subscriptions
     */
    public static List getInternalAccounts()
    {
        // Reads the account container from the session, keyed by the container's class name.
        final AccountDetailsDataContainer dc = (AccountDetailsDataContainer)
                SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
        // With no container loaded, an empty list is returned rather than null, so advanceState
        // can iterate without a null check.
        return null != dc ? dc.getSortedListOfInternalAccounts() : new ArrayList<Account>();
    }

    /**
     * Creates a subscription based on the desired event and conditions
     *
     * @param fiId              Financial institution GUID
     * @param customerId        FI customer ID
     * @param eventType         {@link EventTypeEnum Subscription Event Type}
     * @param accountId         FI Account ID
     * @param condition         Task specific {@link SubscriptionCondition conditions}. See {@link
     *                          SubscriptionCondition#makeEventConditions SubscriptionCondition#makeEventConditions}
     * @param contactId         FI attribute of the desired notification method
     * @param isPrimaryAccount  True if <code>accountId</code> is a primary account
     * @return                  A new subscription with the given conditions
     *
     * @throws SubscriptionException if the parameters do not meet event type requirements
     */
    public static Subscription createSubscription(final String fiId,
                                                  final String customerId,
                                                  final EventTypeEnum eventType,
                                                  final String accountId,
                                                  final SubscriptionCondition condition,
                                                  final String contactId,
                                                  final boolean isPrimaryAccount)
            throws SubscriptionException
    {
        // The checks run in this order: event type, then account, then condition. The first
        // missing value decides which SubscriptionErrorEnum is thrown. For example, a null
        // eventType with a null accountId gives SUBSCRIPTION_TYPE_MISSING. fiId and customerId are
        // passed on without checks.
        if(null != eventType)
        {
            if(null != accountId)
            {
                if(null != condition)
                {
                    // Task specific event conditions
                    final List<Entry> eventConditions = condition.makeEventConditions(accountId);

                    // Build the subscription action for the new subscription
                    final List<SubscriptionAction> actions = new ArrayList<>();
                    // An empty or ID_NOT_SET contact still yields a subscription, only with an
                    // empty action list. withPushDestination can add the push action later.
                    if(isValidContactId(contactId))
                    {// Setup default push destination for new Subscriptions
                        final SubscriptionAction pushAction = createPushAction(contactId, isPrimaryAccount);
                        actions.add(pushAction);
                    }

                    // The event type is stored by its enum name, for example "LOWBAL".
                    return new Subscription(fiId, customerId, eventType.name(),
                            eventConditions, actions);
                }
                else throw new SubscriptionException(SubscriptionErrorEnum.INVALID_SUBSCRIPTION_CONDITION,
                        "Missing subscription condition");
            }
            else throw new SubscriptionException(SubscriptionErrorEnum.ACCOUNT_MISSING,
                    "Missing account Id");
        }
        else throw new SubscriptionException(SubscriptionErrorEnum.SUBSCRIPTION_TYPE_MISSING,
                "Missing subscription event type.");
    }

    /**
     * Convert this {@link Subscription subscription} to a {@link SubscriptionLink} for client management
     *
     * @param subscription      Target subscription
     * @param pushDeviceToken   Device destination
     * @return                  A {@link SubscriptionLink subscription link}
     */
    public static SubscriptionLink buildSubscriptionLink(final Subscription subscription, final String pushDeviceToken)
    {
        // The link's account comes from the first ACCOUNT entry in the event conditions; with
        // none, fiCustomId stays null. Unlike conditionFromSubscription, this method expects
        // getEventConditions to return a list.
        final List<Entry> eventConditions = subscription.getEventConditions();
        String fiCustomId = null;
        final Iterator<Entry> conditions = eventConditions.iterator();
        while(null == fiCustomId && conditions.hasNext())
        {
            final Entry e = conditions.next();
            if("ACCOUNT".equals(e.getKey()))
            {
                fiCustomId = e.getValue();
            }
        }

        // onPrimaryAccount becomes true as soon as any action's PRIMARYACCT attribute parses as
        // true. A missing attribute counts as false, because Boolean.parseBoolean returns false
        // for null.
        boolean onPrimaryAccount = false;
        final List<SubscriptionAction> actions = subscription.getSubscriptionActions();
        for(final Iterator<SubscriptionAction> i = actions.iterator();
            !onPrimaryAccount && i.hasNext(); )
        {
            final SubscriptionAction action = i.next();
            final String attr = action.getAttribute("PRIMARYACCT");
            // A PRIMARYACCT attribute of "true" marks the link as being on a primary
            // account.
            if(Boolean.parseBoolean(attr))
            {
                onPrimaryAccount = true;
            }
        }

        // Rebuilds the typed condition from the stored entries. It is null only when the
        // subscription has no condition list.
        final SubscriptionCondition conditions2 = conditionFromSubscription(subscription);
        final SubscriptionLink subscriptionLink = new SubscriptionLink(subscription.getId(),
                subscription.getEventType(), conditions2, fiCustomId, onPrimaryAccount);
        // Push state is set only when a device token is known. Otherwise the link keeps whatever
        // push value SubscriptionLink starts with.
        if(!TextUtils.isEmpty(pushDeviceToken))
        {
            subscriptionLink.setPushOn(subscription.hasChannel(Destination.Protocol.PUSH, pushDeviceToken));
        }
        return subscriptionLink;
    }

    /**
     * Determine if a certain type of {@link SubscriptionCondition} is necessary and return an appropriate instance
     *
     * @param sub   Subscription to read
     * @return      A {@link SubscriptionCondition}, or null if <code>sub</code> has no event conditions
     */
    public static SubscriptionCondition conditionFromSubscription(final Subscription sub)
    {
        // The condition class is chosen from the first entry keyed THRESHOLD or FREQUENCY, matched
        // case-insensitively, together with the subscription's event type.
        SubscriptionCondition conditions = null;
        final List<Entry> eventConditions = sub.getEventConditions();
        if(null != eventConditions)
        {
            for(final Iterator<Entry> i = eventConditions.iterator();
                null == conditions && i.hasNext(); )
            {
                final Entry c = i.next();
                final String condition = c.getKey();
                if(("THRESHOLD".equalsIgnoreCase(condition)) ||
                        ("FREQUENCY".equalsIgnoreCase(condition)))
                {
                    final String threshold = c.getValue();
                    // Event types not listed here, such as PAYOVERDUE, leave conditions null. The
                    // search then continues with later entries and may end with
                    // SubscriptionConditionless.
                    switch(sub.getEventType())
                    {
                        case LOWBAL:
                        case HIGHBAL:
                        case LRGDPST:
                        case LRGWDRWL:
                        {
                            conditions = new ValueThreshold(threshold);
                            break;
                        }

                        case PERBAL:
                        case PRSNL:
                            // For PERBAL and PRSNL, the entry value is read as a FrequencyTypeEnum
                            // constant name such as WEEKLY. valueOf throws
                            // IllegalArgumentException for any other text, including a difference
                            // in case.
                            conditions = new SubscriptionFrequencyCondition(SubscriptionFrequencyCondition.FrequencyTypeEnum.valueOf(threshold));
                            break;

                        case PAYDUE:
                            conditions = new PayDueThreshold(threshold);
                            break;

                        case MATURE:
                            conditions = new MatureThreshold(threshold);
                            break;

                    }
                }
            }

            // The parameterless fallback ensures the replay loop below always has an object to
            // initialize.
            if(null == conditions)
            {
                conditions = new SubscriptionConditionless();
            }

            // Every stored entry is passed to initialize, including the one that chose the class
            // and the ACCOUNT entry. Each key and value reaches the condition, not just the one
            // that selected it.
            final Iterator<Entry> ce = eventConditions.iterator();
            while(ce.hasNext())
            {
                final Entry entry = ce.next();
                conditions.initialize(entry.getKey(), entry.getValue());
            }
        }

        // Null only when the subscription has no condition list.
        return conditions;
    }

    /**
     * Replace the event conditions of a subscription if they differ from <code>condition</code>
     *
     * @param subscription  {@link Subscription Subscription}
     * @param acctId        Account ID
     * @param condition     {@link SubscriptionCondition Subscription event condition}
     * @return              <code>true</code> if updates were successfully made to <code>subscription</code>
     */
    public static boolean updateConditions(final Subscription subscription, final String acctId,
                                           final SubscriptionCondition condition)
    {
        // Returns false and changes nothing when the subscription is null, the condition is null,
        // or the account ID is empty.
        boolean updated = false;
        if(null != subscription && null != condition && !TextUtils.isEmpty(acctId))
        {
            final List<Entry> newConditions = condition.makeEventConditions(acctId);
            final List<Entry> oldConditions = subscription.getEventConditions();
            // This is a subset test that relies on Entry equality. If every new entry is already
            // present, extra old entries are kept and nothing is written. For example, old
            // [ACCOUNT, THRESHOLD=100] against new [ACCOUNT, THRESHOLD=200] fails the test, so the
            // whole list is replaced.
            if(null == oldConditions || !oldConditions.containsAll(newConditions))
            {
                // Changes the given subscription in place, unlike withPushDestination, which works
                // on a new object.
                subscription.setEventConditions(newConditions);
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Test if contact ID a valid destination
     *
     * @param contactId ID of the intended destination
     * @return          true if <code>contactId</code> is set
     */
    public static boolean isValidContactId(final String contactId)
    {
        // ID_NOT_SET is treated as unset, the same as null or empty text.
        return !TextUtils.isEmpty(contactId) && !"ID_NOT_SET".equals(contactId);
    }

    /** Event type paired with its default condition */
    public static final class EventCondition
    {
        /**
         * advanceState builds one of these for each configured default event whose
         * defaultCondition is non-null, then subscribes or updates per entry.
         */
        public final EventTypeEnum eventType;
        public final SubscriptionCondition condition;

        /**
         * Instantiate event entry
         *
         * @param eventType Event type
         * @param condition Default parameters
         */
        public EventCondition(final EventTypeEnum eventType, final SubscriptionCondition condition)
        {
            this.eventType = eventType;
            this.condition = condition;
        }
    }

    /** Task states; see {@link #advanceState()} */
    private static final int STATE_CHECK_PUSH_DESTINATION = 0;
    /**
     * In advanceState, only STATE_ADDING_DESTINATION and STATE_PENDING_DESTINATION add push
     * destinations and default subscriptions. STATE_CHECK_PUSH_DESTINATION shares their branch but
     * skips that work.
     */
    private static final int STATE_ADDING_DESTINATION = 1;
    private static final int STATE_PENDING_DESTINATION = 2;
    private static final int STATE_LOCALIZING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_UPDATING = 5;
    /**
     * The error callbacks set STATE_ERROR, and no branch of advanceState moves out of it.
     */
    private static final int STATE_ERROR = 99;

    /** User's FI ID */
    public String fiId;
    /** User's customer ID */
    public String customerId;
    /** The controller notified of changes */
    public WeakReference<DaysInputFilter> viewRef = null;
    /** Active operation */
    public int state;

    /** Initialize container */
    public ScrollToTopRunnable()
    {
        super();
        // A new instance starts in the check state. Its first advanceState call only checks push
        // readiness and, if push is enabled and subscriptions are loaded, moves to LOCALIZING or
        // LOADING.
        state = STATE_CHECK_PUSH_DESTINATION;
    }

    @Override // NSEventListener
    public void onNsEvent(final NSCoordinator.NSEnum nse)
    {
        // Dispatch is by ordinal, so reordering NSEnum constants changes the mapping. Ordinals 0,
        // 1 and 3 advance the state machine, ordinal 2 only asks the view to refresh, and any
        // other ordinal is ignored.
        switch(nse.ordinal())
        {
            case 0:
            case 1:
            case 3:
                advanceState();
                break;

            case 2:
                if(null != viewRef)
                {
                    // viewRef may be null or its referent already collected, so both are checked
                    // before each view call here and throughout the class.
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.refresh();
                    }
                }
                break;
        }
    }

    @Override // NSEventListener
    public void onNsRefresh(final NSCoordinator.NSEnum nse)
    {
        // Uses the same ordinal grouping as onNsEvent, but ordinals 0, 1 and 3 are treated as
        // failures. The view first gets showError, then state is forced to STATE_ERROR.
        switch(nse.ordinal())
        {
            case 0:
            case 1:
            case 3:
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.showError();
                    }
                }
                // Setting state before advanceState makes that call take the STATE_ERROR branch,
                // which calls showError a second time.
                state = STATE_ERROR;
                advanceState();
                break;

            case 2:
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.refresh();
                    }
                }
                break;
        }
    }

    /**
     * Get the FI customer ID
     *
     * @return FI customer ID
     * @throws SubscriptionException if the customer ID is not known
     */
    public String getCustomerId() throws SubscriptionException
    {
        // Caches the session's productGuid in customerId on first use. Once it is set, later calls
        // return it without touching the session.
        if(null == customerId)
        {
            final SessionManager sm = SessionManager.getInstance();
            if(null != sm)
            {
                customerId = sm.productGuid;
            }

            // Throws when there is no session or its productGuid is still null. customerId then
            // stays null, so a later call tries the session again.
            if(null == customerId)
            {
                throw new SubscriptionException(SubscriptionErrorEnum.NO_CUSTOMER_ID,
                        "Missing FI customer Id. Is data store loaded?");
            }
        }
        return customerId;
    }

    /**
     * Configure the user interface to match the next state of the task
     */
    public void advanceState()
    {
        // The first three states share one branch that does nothing until push is enabled and
        // MAISCoordinator has loaded subscriptions. Until then state is unchanged, and the next
        // callback tries again.
        switch(state)
        {
            case STATE_CHECK_PUSH_DESTINATION:
            case STATE_PENDING_DESTINATION:
            case STATE_ADDING_DESTINATION:
                if(Utils.isPushEnabled() &&
                        MAISCoordinator.getInstance().hasLoadedSubscriptions())
                {
                    // Only ADDING and PENDING do the setup work below. CHECK goes straight to
                    // choosing the next state.
                    if((STATE_PENDING_DESTINATION == state) ||
                            (STATE_ADDING_DESTINATION == state))
                    {   // Add push destinations and default subscriptions if needed
                        // The main account is the first internal account that is a DEPOSIT
                        // checking account marked as summary, taken in the order
                        // getSortedListOfInternalAccounts returns.
                        final Iterator<Account> i = getInternalAccounts().iterator();
                        Account mainAccount = null;
                        while(null == mainAccount && i.hasNext())
                        {
                            final Account a = i.next();
                            if("DEPOSIT".equals(a.getCategory()) &&
                                    Account.AccountTypeEnum.CHECKING == a.getAccountTypeEnum() &&
                                    a.isSummary())
                            {
                                mainAccount = a;
                            }
                        }

                        final AlertsConfiguration config = ServiceLocator.getConfiguration(AlertsConfiguration.class);
                        config.hasDefaults();
                        if(config.hasDefaults() && Utils.isPushEnabled())
                        {
                            final MAISCoordinator mc = MAISCoordinator.getInstance();
                            // Setup runs only while the PushTokenStore.getFcmDestId() destination
                            // has no subscriptions. Once any subscription targets it, later passes
                            // skip this block.
                            if(mc.hasLoadedSubscriptions() &&
                                    0 == mc.getSubscriptionCountForDestination(PushTokenStore.getFcmDestId()))
                            {
                                final MAISCoordinator maisCoordinator = MAISCoordinator.getInstance();

                                boolean subscriptionsAdded;
                                // The first choice is to attach this device to the user's existing
                                // subscriptions.
                                if(maisCoordinator.hasAssignedSubscriptions())
                                {   // Add push destination to active subscriptions
                                    subscriptionsAdded = false;
                                    final String[] sIds = maisCoordinator.getSubscriptionIds();
                                    for(final String sId : sIds)
                                    {
                                        Subscription subscription = maisCoordinator.getSubscriptionById(sId);
                                        // Only subscriptions with status "A" and a supported event
                                        // type are touched. getSubscriptionById must return
                                        // non-null for every ID that getSubscriptionIds lists.
                                        if("A".equals(subscription.getStatus()) &&
                                                subscription.getEventType().isSupported())
                                        {
                                            final List<SubscriptionAction> actions = subscription.getSubscriptionActions();
                                            final boolean isPrimaryAccount;
                                            final SubscriptionAction action;
                                            // The primary flag comes from the first action's
                                            // PRIMARYACCT attribute. With no actions, or a null
                                            // first action, it is false.
                                            if(!actions.isEmpty() && null != (action = actions.get(0)))
                                            {
                                                isPrimaryAccount = Boolean.parseBoolean(
                                                        action.getAttribute("PRIMARYACCT"));
                                            }
                                            else isPrimaryAccount = false;
                                            final Subscription updatedSubscription = withPushDestination(subscription,
                                                    PushTokenStore.getFcmDestId(), isPrimaryAccount);
                                            if(null != updatedSubscription)
                                            {
                                                // subscriptionsAdded becomes true only after at
                                                // least one update is sent. That suppresses the
                                                // default-alert setup below, so an existing user is
                                                // not given new defaults.
                                                maisCoordinator.updateSubscription(updatedSubscription);
                                                subscriptionsAdded = true;
                                            }
                                        }
                                    }
                                }
                                else subscriptionsAdded = false;

                                // Configure default alerts on the main checking account
                                // If Primary account, set PRIMARYACCT attribute in action
                                if(!subscriptionsAdded && null != mainAccount && mainAccount.isSummary())
                                {
                                    // Reached only when no existing subscription was updated and a
                                    // main account was found. isZeroBased below is true whenever
                                    // the account has a maturity date, and it gates event types
                                    // that have required flags.
                                    final String category = mainAccount.getCategory();
                                    final String accountType = mainAccount.getFiAccountType();
                                    final boolean isZeroBased = !TextUtils.isEmpty(mainAccount.getMaturityDate());
                                    final ArrayList<EventCondition> subscriptionEvents = new ArrayList<>();

                                    final AlertsConfiguration localConfig = ServiceLocator.getConfiguration(AlertsConfiguration.class);
                                    if(localConfig.hasDefaults())
                                    {
                                        final List<String> defaultEvents = localConfig.getDefaultEventTypes();
                                        // Defaults apply only to DEPOSIT accounts, and only when a
                                        // default event list is configured.
                                        if(null != defaultEvents && "DEPOSIT".equals(category))
                                        {
                                            Map<String, List<String>> accountsWithDefaults
                                                    = localConfig.getAlertsByCategory();
                                            // Missing maps and lists are replaced with empty ones,
                                            // so the eligibility test below never reads null.
                                            if(null == accountsWithDefaults)
                                            {
                                                accountsWithDefaults = new HashMap<>();
                                            }

                                            Map<String, List<String>> accountTypesWithDefaults = localConfig.getAlertsByAccountType();
                                            if(null == accountTypesWithDefaults)
                                            {
                                                accountTypesWithDefaults = new HashMap<>();
                                            }

                                            // Event names allowed for the account's category.
                                            List<String> accountTypes = accountsWithDefaults.get(category);
                                            if(null == accountTypes)
                                            {
                                                accountTypes = new ArrayList<>();
                                            }

                                            // Event names allowed for the account's FI account
                                            // type.
                                            List<String> defaultsByAcctType = accountTypesWithDefaults.get(accountType);
                                            if(null == defaultsByAcctType)
                                            {
                                                defaultsByAcctType = new ArrayList<>();
                                            }

                                            for(String d : defaultEvents)
                                            {
                                                final EventTypeEnum ete = EventTypeEnum.fromString(d);
                                                final int reqFlags = ete.getRequiredFlags();
                                                // An event qualifies if it is supported and is
                                                // either listed for the category, or listed for the
                                                // account type with its required flags met. The mask
                                                // keeps bit 0 only when isZeroBased. For example,
                                                // reqFlags 1 passes for a zero-based account (1 & 1
                                                // == 1) but fails otherwise (1 & 0 == 0). reqFlags 0
                                                // always passes, and reqFlags 2 never does.
                                                if(ete.isSupported() &&
                                                        (accountTypes.contains(d) ||
                                                                ( defaultsByAcctType.contains(d) &&
                                                                        reqFlags == (reqFlags & (isZeroBased ? 1 : 0)))))
                                                {
                                                    // Types whose defaultCondition is null are left out.
                                                    final SubscriptionCondition condition = defaultCondition(ete);
                                                    if(null != condition)
                                                    {
                                                        subscriptionEvents.add(new EventCondition(ete, condition));
                                                    }
                                                }
                                            }
                                        }   // Else can't configure alerts without defaults
                                    }   // Else can't configure alerts without defaults

                                    if(!subscriptionEvents.isEmpty())
                                    {
                                        // PRIMARY ownership of the main account sets PRIMARYACCT
                                        // to true on each push action created in this loop.
                                        final boolean isPrimaryAccount = Account.AccountOwnershipEnum.PRIMARY ==
                                                mainAccount.getAccountOwnershipEnum();
                                        final MAISCoordinator coordinator = MAISCoordinator.getInstance();
                                        for(final EventCondition entry : subscriptionEvents)
                                        {
                                            // Looks up an existing subscription for this account
                                            // and event type so that no duplicate is created. An
                                            // existing subscription only gets this device added as
                                            // a push destination.
                                            final Subscription subscription = coordinator.getSubscription(
                                                    mainAccount.getAcctIdentifier(), entry.eventType);
                                            if(null == subscription)
                                            {// Subscribe to default event type
                                                try
                                                {
                                                    // fiId is resolved once from the fiid string
                                                    // resource, normalized, and cached on the instance.
                                                    if(null == fiId)
                                                    {
                                                        fiId = Utils.normalizeDiNumber(Utils.getString(R.string.fiid));
                                                    }

                                                    // getCustomerId can throw SubscriptionException,
                                                    // which is caught below together with
                                                    // createSubscription's own validation errors. A
                                                    // failure skips only this event, and the loop
                                                    // continues.
                                                    final Subscription sub = createSubscription(fiId, getCustomerId(),
                                                            entry.eventType, mainAccount.getAcctIdentifier(), entry.condition,
                                                            PushTokenStore.getFcmDestId(), isPrimaryAccount);
                                                    coordinator.subscribe(sub);
                                                }
                                                catch(final SubscriptionException se)
                                                {
                                                    // Subscription failure recoverable, just ignore
                                                }
                                            }
                                            else
                                            {
                                                final Subscription updatedSub = withPushDestination(subscription,
                                                        PushTokenStore.getFcmDestId(), isPrimaryAccount);
                                                if(null != updatedSub)
                                                {
                                                    // withPushDestination returned null when this device
                                                    // is already a destination, so no update is sent in
                                                    // that case.
                                                    coordinator.updateSubscription(updatedSub);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // After setup, or directly from CHECK, pending MAIS work decides the next
                    // state. A positive process count shows progress and waits in LOCALIZING;
                    // otherwise alerts start loading.
                    final MAISCoordinator coordinator = MAISCoordinator.getInstance();
                    if(coordinator.getProcessCount() > 0)
                    {
                        state = STATE_LOCALIZING;
                        if(null != viewRef)
                        {
                            final DaysInputFilter controller = viewRef.get();
                            if(null != controller)
                            {
                                controller.showMaisInProgress();
                            }
                        }
                    }
                    else
                    {
                        state = STATE_LOADING;
                        if(null != viewRef)
                        {
                            final DaysInputFilter controller = viewRef.get();
                            if(null != controller)
                            {
                                controller.showAlertsLoading();
                            }
                        }
                    }
                }
                break;

            case STATE_LOCALIZING:
                // LOCALIZING moves on only when the coordinator reports no running processes.
                // Until then, each call shows progress again.
                if(MAISCoordinator.getInstance().getProcessCount() == 0)
                {
                    state = STATE_LOADING;
                    if(null != viewRef)
                    {
                        final DaysInputFilter controller = viewRef.get();
                        if(null != controller)
                        {
                            controller.showAlertsLoading();
                        }
                    }
                }
                else if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.showMaisInProgress();
                    }
                }
                break;

            case STATE_LOADING:
                // LOADING shows the alerts on every call and never changes state.
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.showAlerts();
                    }
                }
                break;

            case STATE_UPDATING:
                // UPDATING returns to LOADING and shows the ready view once no processes remain.
                // Otherwise nothing changes and the view is not touched.
                if(MAISCoordinator.getInstance().getProcessCount() == 0)
                {
                    state = STATE_LOADING;
                    if(null != viewRef)
                    {
                        final DaysInputFilter controller = viewRef.get();
                        if(null != controller)
                        {
                            controller.showReady();
                        }
                    }
                }
                break;

            case STATE_ERROR:
                // Shows the error on every call while state stays STATE_ERROR.
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.showError();
                    }
                }
                break;
        }
    }

    @Override // MAISCoordinatorListener
    public void onMAISComplete(final MAISCoordinator.MAISEnum mais, final String param)
    {
        // param is treated as a subscription ID. SUBSCRIBE and UPDATE look it up to build a link
        // for the view, and UNSUBSCRIBE passes it to onUnsubscribed as it is.
        switch(mais)
        {
            case SUBSCRIBE:
                // If the coordinator has no subscription for param, the view is not told, but the
                // state still advances.
                Subscription addedSubscription = MAISCoordinator.getInstance().getSubscriptionById(param);
                if(null != addedSubscription)
                {
                    final SubscriptionLink newLink = buildSubscriptionLink(addedSubscription,
                            PushTokenStore.getFcmDestId());
                    if(null != viewRef)
                    {
                        final DaysInputFilter controller = viewRef.get();
                        if(null != controller)
                        {
                            controller.onSubscribed(newLink);
                        }
                    }
                }
                // Every completion advances the state. For example, LOCALIZING moves to LOADING
                // once the process count reaches zero.
                advanceState();
                break;

            case UNSUBSCRIBE:
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.onUnsubscribed(param);
                    }
                }
                advanceState();
                break;

            case UPDATE:
                // Reuses the addedSubscription local declared in the SUBSCRIBE case, since all
                // cases of a switch share one scope.
                addedSubscription = MAISCoordinator.getInstance().getSubscriptionById(param);
                if(null != addedSubscription)
                {
                    final SubscriptionLink newLink = buildSubscriptionLink(addedSubscription,
                            PushTokenStore.getFcmDestId());
                    if(null != viewRef)
                    {
                        final DaysInputFilter controller = viewRef.get();
                        if(null != controller)
                        {
                            controller.onUpdated(newLink);
                        }
                    }
                }
                advanceState();
                break;

            case SUBSCRIPTIONS:
                // Only advances the state, which lets the waiting first branch of advanceState
                // proceed once hasLoadedSubscriptions is true.
                advanceState();
                break;
        }
    }

    @Override // MAISCoordinatorListener
    public void onMAISError(final MAISCoordinator.MAISEnum mais, final MAISResponse response)
    {
        // response must be non-null, but its detail may be null; each case then falls back to
        // default values.
        final SubscriptionDetail errorDetails = response.detail;

        switch(mais)
        {
            case SUBSCRIBE:
                // Without details, the view receives UNKNOWN and a null account ID.
                EventTypeEnum eventType = EventTypeEnum.UNKNOWN;
                String accountId = null;
                if(null != errorDetails)
                {
                    eventType = errorDetails.eventType;
                    accountId = errorDetails.accountId;
                }

                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.onSubscribeError(accountId, eventType);
                    }
                }
                advanceState();
                break;

            case UNSUBSCRIBE:
            case UPDATE:
                // The subscription is read again so the view can show its current stored version.
                // If none is found, the view call is skipped and only the state changes.
                String sId = null;
                if(null != errorDetails)
                {
                    sId = errorDetails.subscriptionId;
                }

                final Subscription nextLink = MAISCoordinator.getInstance().getSubscriptionById(sId);
                if(null != nextLink)
                {
                    final SubscriptionLink newLink = buildSubscriptionLink(nextLink, PushTokenStore.getFcmDestId());
                    if(null != viewRef)
                    {
                        final DaysInputFilter controller = viewRef.get();
                        if(null != controller)
                        {
                            controller.showUpdateError(newLink);
                        }
                    }
                }
                advanceState();
                state = STATE_ERROR;
                break;

            case SUBSCRIPTIONS:
                if(null != viewRef)
                {
                    final DaysInputFilter controller = viewRef.get();
                    if(null != controller)
                    {
                        controller.showError();
                    }
                }
                // As in onNsRefresh, the error is shown, state is forced to STATE_ERROR, and
                // advanceState then shows it again.
                state = STATE_ERROR;
                advanceState();
                break;
        }
    }
}

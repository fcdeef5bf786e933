package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.SubscriptionModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Subscription object that could be used to populate different "types" of
 * subscriptions. This subscription class is implemented as a dynamic
 * container: event conditions and actions are held as key/value entries.
 */
@Root(name = "Subscription", strict = false)
@NamespaceList({
        // The default namespace has no prefix, so the elements of this class are written without
        // one. Only the condition map and the schedule fields use the ns2 and ns3 prefixes.
        @Namespace(reference = "http://schema.example/domain/banking/messaging/v1"),
        @Namespace(prefix = "ns2", reference = "http://schema.example/fs/common/v2"),
        @Namespace(prefix = "ns3", reference = "http://schema.example/domain/banking/Schedule/v1")})
@Order(elements = {"id", "fiId", "fiCustomerId", "eventTypeId", "createdDateTime", "status", "subscriptionEventConditionsMap", "subscriptionActions"})
public class Subscription extends BaseDataContainer {

    // *************************************************************************
    // Constants
    // *************************************************************************
    public static final String STATUS_ACTIVE = "A";

    // *************************************************************************
    // Data members
    // *************************************************************************
    @Element(name = "id", required = false)
    private String mId;
    // fiId, fiCustomerId and eventTypeId are required, so parsing a document without them fails.
    // The other fields may be absent.
    @Element(name = "fiId")
    private String mFiId;
    @Element(name = "fiCustomerId")
    private String mFiCustomerId;
    @Element(name = "eventTypeId")
    private String mEventTypeId;

    // Event conditions are held as generic key/value entries, and typed values are read out by
    // key. ACCOUNT, FREQUENCY and the other keys are looked up by their enum names.
    @Element(name = "subscriptionEventConditionsMap", required = false)
    private EventConditions mEventConditions;

    @Element(name = "status", required = false)
    private String mStatus;
    @Element(name = "createdDateTime", required = false)
    private String mCreatedDateTime;
    @ElementList(name = "subscriptionActions", required = false)
    private List<SubscriptionAction> mActions;
    // fulfillment and updateDateTime are not in the @Order list, so they are written after the
    // ordered elements.
    @Element(name = "fulfillment", required = false)
    private Fulfillment mFulfillment;
    @Element(name = "updateDateTime", required = false)
    private String mUpdateDateTime;

    // *************************************************************************
    // Methods
    // *************************************************************************

    /**
     * Constructor without an ID. This would be for a new subscription that has
     * not yet been created in the system.
     *
     * @param finInstId String financial institution ID (required)
     * @param userId    String user ID (required)
     * @param eventType String event type ID (required)
     * @param events    List of event conditions
     * @param actions   List of actions
     */
    public Subscription(String finInstId, String userId, String eventType, List<Entry> events, List<SubscriptionAction> actions) {
        // A null ID marks a subscription that the server has not created yet.
        this(null, finInstId, userId, eventType, events, actions);
    }

    /**
     * Default constructor
     */
    public Subscription() {
        // This starts with an empty action list, so the lookups that iterate actions work on a
        // freshly parsed or empty object. The event conditions are left null until they are set.
        mActions = new ArrayList<>();
    }

    /**
     * Constructor for a subscription with all fields.
     *
     * @param id        String subscription ID
     * @param finInstId String financial institution ID (required)
     * @param userId    String user ID (required)
     * @param eventType String event type ID (required)
     * @param events    List of event conditions
     * @param actions   List of actions
     */
    public Subscription(String id, String finInstId, String userId, String eventType, List<Entry> events, List<SubscriptionAction> actions) {
        mId = id;
        mFiId = finInstId;
        mFiCustomerId = userId;
        mEventTypeId = eventType;
        // A null events list becomes an empty conditions object.
        mEventConditions = new EventConditions(events);
        // The caller's list is stored as it is, not copied, and it may be null.
        mActions = actions;
    }

    /**
     * Copy constructor
     *
     * @param subscription Subscription to copy from
     */
    public Subscription(Subscription subscription) {
        mId = subscription.mId;
        mFiId = subscription.mFiId;
        mFiCustomerId = subscription.mFiCustomerId;
        mEventTypeId = subscription.mEventTypeId;
        mStatus = subscription.mStatus;
        mCreatedDateTime = subscription.mCreatedDateTime;
        mFulfillment = subscription.mFulfillment;
        mUpdateDateTime = subscription.mUpdateDateTime;
        // The conditions and actions are copied deeply, so changes to one subscription's lists do
        // not reach the other. Missing conditions or actions stay missing in the copy.
        mEventConditions = (subscription.mEventConditions != null) ? copyEventConditions(subscription.getEventConditions()) : null;
        mActions = (subscription.mActions != null) ? copySubscriptionActions(subscription.getSubscriptionActions()) : null;
    }

    /**
     * Constructor for SubscriptionModel
     **/
    public Subscription(SubscriptionModel subscriptionModel) {
        mId = subscriptionModel.getId();
        mFiId = subscriptionModel.getFiId();
        mFiCustomerId = subscriptionModel.getFiCustomerId();
        mEventTypeId = subscriptionModel.getEventTypeId();
        mStatus = subscriptionModel.getStatus();
        mCreatedDateTime = subscriptionModel.getCreatedDateTime();
        // Every list taken from the model is rebuilt into this class's own Entry and
        // SubscriptionAction types, with null lists turned into empty ones.
        mFulfillment = copyFulfillment(subscriptionModel.getFulfillment());
        mActions = copySubscriptionActionsEpoxy(subscriptionModel.getSubscriptionActions());
        mEventConditions = copyEventConditionsEpoxy(subscriptionModel.getSubscriptionEventConditions());
        mUpdateDateTime = subscriptionModel.getUpdateDateTime();
    }

    /**
     * Copy event conditions
     *
     * @param events event conditions
     * @return event conditions copy
     */
    private static EventConditions copyEventConditions(List<Entry> events) {
        // Each Entry is rebuilt so the copy shares no Entry objects with the source. The source
        // list must not be null, because its size is read first.
        ArrayList<Entry> eventsCopy = new ArrayList<>(events.size());
        for (Entry event : events) {
            eventsCopy.add(new Entry(event.getKey(), event.getValue()));
        }
        return new EventConditions(eventsCopy);
    }

    /**
     * Copy event conditions
     *
     * @param events event conditions
     * @return event conditions copy
     */
    private static EventConditions copyEventConditionsEpoxy(List<SubscriptionModel.SubscriptionEventCondition> events) {
        // A null or empty model list gives an empty, non-null conditions object, so readers of the
        // result never need a null check.
        ArrayList<Entry> eventsCopy = new ArrayList<>();
        if (events != null && events.size() > 0) {
            eventsCopy = new ArrayList<>(events.size());
            for (SubscriptionModel.SubscriptionEventCondition event : events) {
                eventsCopy.add(new Entry(event.getKey(), event.getValue()));
            }
        }
        return new EventConditions(eventsCopy);
    }

    /**
     * Copy fulfillment
     *
     * @param fulfillment subscription fulfillment to copy
     * @return subscription fulfillment copy, null if none given
     */
    private Fulfillment copyFulfillment(SubscriptionModel.Fulfillment fulfillment) {
        // A null model fulfillment gives a null result. isNextDateAvailable then reports false.
        Fulfillment copyFulfillment = null;
        if (fulfillment != null) {
            copyFulfillment = new Fulfillment();
            copyFulfillment.setEndDate(fulfillment.getEndDate());
            copyFulfillment.setNextDate(fulfillment.getNextDate());
            copyFulfillment.setRemainingRuns(fulfillment.getRemainingRuns());
        }
        return copyFulfillment;
    }

    /**
     * Copy other subscription's actions
     *
     * @param actions other subscription's actions
     * @return subscription actions
     */
    private static List<SubscriptionAction> copySubscriptionActions(List<SubscriptionAction> actions) {
        // Each action is copied through its own copy constructor, so changes made to the copy do
        // not reach the source. The source list must not be null.
        ArrayList<SubscriptionAction> actionsCopy = new ArrayList<>(actions.size());
        for (SubscriptionAction action : actions) {
            actionsCopy.add(new SubscriptionAction(action));
        }
        return actionsCopy;
    }

    /**
     * Copy the model's subscription actions
     *
     * @param actions model's subscription actions
     * @return subscription actions
     */
    private static List<SubscriptionAction> copySubscriptionActionsEpoxy(List<SubscriptionModel.SubscriptionAction> actions) {
        SubscriptionAction subscriptionAction;
        List<SubscriptionModel.SubscriptionAction.SubscriptionActionAttribute> subscriptionActionAttributes;
        ArrayList<SubscriptionAction> actionsCopy = new ArrayList<>();
        // A null or empty model list yields an empty list, never null. An action with no
        // attributes still gets an empty entry list.
        if (actions != null && actions.size() > 0) {
            actionsCopy = new ArrayList<>(actions.size());
            for (SubscriptionModel.SubscriptionAction action : actions) {
                subscriptionActionAttributes = action.getSubscriptionActionAttributes();
                ArrayList<Entry> entries = new ArrayList<>();
                if (subscriptionActionAttributes != null && subscriptionActionAttributes.size() > 0) {
                    for (SubscriptionModel.SubscriptionAction.SubscriptionActionAttribute subscriptionActionAttribute : subscriptionActionAttributes) {
                        entries.add(new Entry(subscriptionActionAttribute.getKey(), subscriptionActionAttribute.getValue()));
                    }
                }
                subscriptionAction = new SubscriptionAction(action.getName(), entries);
                actionsCopy.add(subscriptionAction);
            }
        }
        return actionsCopy;
    }

    /**
     * Get TRNSFR action's attribute value
     *
     * @param attributeKey transfer action attribute key
     * @return TRNSFR action's attribute value
     */
    private String getTransferActionAttributeValue(String attributeKey) {

        String attributeValue = null;

        if (attributeKey != null && attributeKey.length() > 0) {
            // Only the first action whose name matches "TRNSFR", ignoring case, is read. The
            // result is null when the key is null or empty, when no such action exists, or when
            // that action lacks the attribute.
            SubscriptionAction subscriptionAction = getSubscriptionAction("TRNSFR");
            if (subscriptionAction != null) {
                attributeValue = subscriptionAction.getAttribute(attributeKey);
            }
        }
        return attributeValue;
    }

    /**
     * Get the account ID associated with this subscription
     *
     * @return String account ID
     */
    public String getAccount() {
        List<Entry> events = getEventConditions();

        String acct = null;
        if (events != null) {
            Iterator<Entry> it = events.iterator();
            // The loop stops at the first "ACCOUNT" entry, so a later duplicate key is ignored.
            // The result is null when the conditions are missing or hold no such key.
            while (acct == null && it.hasNext()) {
                Entry entry = it.next();
                String key = entry.getKey();
                if ("ACCOUNT".equals(key)) {
                    acct = entry.getValue();
                }
            }
        }

        return acct;
    }

    /**
     * Get the created date/time
     *
     * @return String created date/time
     */
    public String getCreatedDateTime() {
        return mCreatedDateTime;
    }

    /**
     * Get the value of an event entry
     *
     * @param key String key for the entry to retrieve
     * @return Entry value, empty if blank
     */
    public String getEventConditionEntry(String key) {
        // getEntry is called twice, once to test the value and once to return it. A blank or
        // missing value always comes back as "" and never as null.
        if (mEventConditions == null) return "";
        return (!Utils.isBlank(mEventConditions.getEntry(key))) ? mEventConditions.getEntry(key) : "";
    }

    /**
     * Get the event conditions
     *
     * @return List of Entry describing event conditions
     */
    public List<Entry> getEventConditions() {
        // This is null only when no conditions object exists. The EventConditions constructor
        // replaces a null list with an empty one, so an object, once made, always returns a list.
        return (mEventConditions != null) ? mEventConditions.getEntries() : null;
    }

    /**
     * Get event type
     *
     * @return EventTypeEnum event type, null if no event type ID is set
     */
    public EventTypeEnum getEventType() {
        // A blank ID returns null here before EventTypeEnum.fromString is ever called.
        return (!Utils.isBlank(mEventTypeId)) ? EventTypeEnum.fromString(mEventTypeId) : null;
    }

    /**
     * Get the event type ID
     *
     * @return String event type ID
     */
    public String getEventTypeId() {
        return mEventTypeId;
    }

    /**
     * Get user ID
     *
     * @return String user ID
     */
    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    /**
     * Get financial institution ID
     *
     * @return String financial institution ID
     */
    public String getFiId() {
        return mFiId;
    }

    /**
     * Get fulfillment object
     *
     * @return fulfillment object
     */
    public Fulfillment getFulfillment() {
        return mFulfillment;
    }

    /**
     * Get subscription ID
     *
     * @return String subscription ID
     */
    public String getId() {
        return mId;
    }

    /**
     * Create Schedule Recurring Transfer Object
     *
     * @return Schedule Recurring Transfer Request Body
     */
    public ScheduleTransferRequestBody getScheduleRecurringTransferObject() {
        String subscriptionId = this.getId();
        String fromAcct = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.FROMACCT.toString());
        String toAcct = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TOACCT.toString());
        // An empty TOACCT is turned into null so the builder gets no destination rather than a
        // blank one.
        if (toAcct == null || toAcct.isEmpty()) toAcct = null;
        String recipientId = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.RECIPIENTID.toString());
        // A non-empty recipient ID replaces the TOACCT value as the destination, and the request
        // also carries it as recipientId. Otherwise recipientId is sent as null rather than an
        // empty string.
        if (recipientId != null && !recipientId.isEmpty()) {
            toAcct = recipientId;
        } else {
            recipientId = null;
        }

        String transferAmountStr = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TXNAMOUNT.toString());
        double txnAmount = 0.0;
        // A missing or empty amount is sent as 0.0. A value that is not a number makes
        // Double.parseDouble throw NumberFormatException, and no request is built.
        if (transferAmountStr != null && !transferAmountStr.isEmpty()) {
            txnAmount = Double.parseDouble(transferAmountStr);
        }
        String memo = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.MEMO.toString());
        // getEventConditionEntry returns "" and never null for an absent or blank key, so
        // frequency and lifeType reach the builder as empty strings when they are not set.
        String frequency = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.FREQUENCY.toString());
        String lifeType = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.LIFETYPE.toString());
        String startDate = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.STARTDATE.toString());
        // Start date, end date, number of executions and day of week are changed from "" to null,
        // so an absent condition is sent as unset rather than as an empty value.
        if (startDate == null || startDate.isEmpty()) startDate = null;
        String endDate = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.ENDDATE.toString());
        if (endDate == null || endDate.isEmpty()) endDate = null;
        String paymentOptionType = getTransferActionAttributeValue(SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.PAYMENTOPTIONTYPE.toString());
        // A missing PAYMENTOPTIONTYPE attribute is treated as "DEFAULT". Any name not listed below
        // also falls through to the DEFAULT code, so an unknown option never stops the request
        // from being built.
        if (paymentOptionType == null) paymentOptionType = "DEFAULT";
        // Each symbolic option name is replaced by its numeric code from TransferUtils, in text
        // form, because the request body carries the code rather than the name.
        switch (paymentOptionType) {
            case "EXCESS_TO_PRINCIPAL":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.EXCESS_TO_PRINCIPAL));
                break;
            case "EXCESS_TO_INTEREST":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.EXCESS_TO_INTEREST));
                break;
            case "PRINCIPAL_ONLY":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.PRINCIPAL_ONLY));
                break;
            case "INTEREST_ONLY":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.INTEREST_ONLY));
                break;
            case "ESCROW_ONLY":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.ESCROW_ONLY));
                break;
            case "FEES_ONLY":
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.FEES_ONLY));
                break;
            case "DEFAULT":
            default:
                paymentOptionType = String.valueOf(TransferUtils.paymentOptionCode(TransferUtils.PaymentOptionType.DEFAULT));
                break;
        }

        String numberOfExecutions = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.NUMBEROFEXECUTIONS.toString());
        if (numberOfExecutions == null || numberOfExecutions.isEmpty()) numberOfExecutions = null;
        String dayOfWeek = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.DAYOFWEEK.toString());
        if (dayOfWeek == null || dayOfWeek.isEmpty()) dayOfWeek = null;
        String firstDay = null;
        String secondDay = null;
        String daysOfMonth = getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.DAYSOFMONTH.toString());
        // A comma marks a twice-monthly schedule: "5,20" gives firstDay "5" and secondDay "20".
        // Only the first two parts are read, so any day after a second comma is not sent.
        if (daysOfMonth != null && daysOfMonth.contains(",")) {
            String[] daysOfMonthArr = daysOfMonth.split(",");
            firstDay = daysOfMonthArr[0];
            secondDay = daysOfMonthArr[1];
        } else if (daysOfMonth != null && !daysOfMonth.isEmpty()) {
            firstDay = daysOfMonth;
        }

        // "transfers" is always passed as the first builder argument. The optional fields set
        // below may be null when their source entry is absent.
        ScheduleTransferRequestBody requestBody = new ScheduleTransferRequestBody.Builder("transfers", fromAcct, toAcct, txnAmount, frequency, startDate, lifeType, paymentOptionType)
                .recipientId(recipientId)
                .memo(memo)
                .endDate(endDate)
                .subscriptionId(subscriptionId)
                .numberOfExecutions(numberOfExecutions)
                .dayOfWeek(dayOfWeek)
                .firstDay(firstDay)
                .secondDay(secondDay)
                .build();

        return requestBody;
    }

    /**
     * Get the subscription status
     *
     * @return String status
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * Get the subscription action
     *
     * @param actionCode action code of subscription action to retrieve
     * @return SubscriptionAction matching action code, null if not found
     */
    public SubscriptionAction getSubscriptionAction(String actionCode) {
        SubscriptionAction actionFound = null;
        if (mActions != null && mActions.size() > 0) {
            for (SubscriptionAction action : mActions) {
                // Names are compared ignoring case, and the first match in list order wins. Each
                // action must have a non-null name, or this comparison throws
                // NullPointerException.
                if (action.getName().equalsIgnoreCase(actionCode)) {
                    actionFound = action;
                    break;
                }
            }
        }
        return actionFound;
    }

    /**
     * Get the subscription actions
     *
     * @return List of SubscriptionAction
     */
    public List<SubscriptionAction> getSubscriptionActions() {
        return mActions;
    }

    /**
     * Check if this subscription has the specified channel of communication
     * (protocol and destination) in one of its actions
     *
     * @param protocol    Notification protocol to check
     * @param destination Destination to check
     * @return TRUE: Specified channel found; FALSE: Specified channel not found
     */
    public boolean hasChannel(Destination.Protocol protocol, String destination) {
        boolean hasChannel = false;
        List<SubscriptionAction> actions = getSubscriptionActions();
        if (actions != null) {
            Iterator<SubscriptionAction> i = actions.iterator();
            // The search stops at the first action that reports the channel.
            while (!hasChannel && i.hasNext()) {
                hasChannel = i.next().isChannel(protocol, destination);
            }
        }

        return hasChannel;
    }

    /**
     * Does this account match the account specified?
     *
     * @param account String account to check
     * @return true: This subscription is for the specified account; false: Not for this account
     */
    public boolean isAccount(String account) {
        List<Entry> events = getEventConditions();

        boolean match = false;
        if (events != null) {
            Iterator<Entry> it = events.iterator();
            // Only the first "ACCOUNT" entry is compared, because a match ends the loop. The
            // argument must not be null, since equals is called on it once an ACCOUNT entry is
            // found.
            while (!match && it.hasNext()) {
                Entry entry = it.next();
                String key = entry.getKey();
                if ("ACCOUNT".equals(key)) {
                    match = account.equals(entry.getValue());
                }
            }
        }

        return match;
    }

    /**
     * Is the next date available?
     *
     * @return true: Available; false: Not available
     */
    public boolean isNextDateAvailable() {
        // A fulfillment whose next date is blank counts as having no next date.
        return mFulfillment != null && !Utils.isBlank(mFulfillment.getNextDate());
    }

    /**
     * Does this subscription transfer money to or from the specified contact?
     *
     * @param transferType String transfer type to check
     * @param recipientId  String recipient ID to check
     * @return true: Transfers for the specified contact; false: Does not transfer for the specified contact
     */
    public boolean isTransferForRecipient(String transferType, String recipientId) {
        boolean transfersForContact = false;
        // A blank transfer type or recipient ID always yields false, without looking at any
        // action. Both comparisons ignore case.
        if (!Utils.isBlank(recipientId) && !Utils.isBlank(transferType)) {
            List<SubscriptionAction> actions = getSubscriptionActions();
            if (actions != null) {
                Iterator<SubscriptionAction> it = actions.iterator();
                while (!transfersForContact && it.hasNext()) {
                    SubscriptionAction action = it.next();

                    // TRNSFRTYPE and RECIPIENTID must both match on the same action. A match split
                    // across two different actions does not count.
                    transfersForContact = transferType.equalsIgnoreCase(action.getAttribute("TRNSFRTYPE"))
                            && recipientId.equalsIgnoreCase(action.getAttribute("RECIPIENTID"));
                }
            }
        }
        return transfersForContact;
    }

    /**
     * Remove a channel with the specified destination
     *
     * @param destination String destination to remove
     * @return true: Destination found and removed; false: Destination not found
     */
    public boolean removeDestination(String destination) {
        boolean destinationRemoved = false;
        List<SubscriptionAction> subscriptionActionList = getSubscriptionActions();
        if (subscriptionActionList != null) {
            Iterator<SubscriptionAction> it = subscriptionActionList.iterator();
            while (it.hasNext()) {
                SubscriptionAction subscriptionAction = it.next();
                // "|=" keeps true once any action has removed the destination. It also makes sure
                // every action is still visited, so the destination is taken from all of them and
                // not only the first.
                destinationRemoved |= subscriptionAction.removeDestination(destination);
                // An action left with no destinations is dropped through the iterator. This is the
                // only safe way to remove elements from the list while looping over it.
                if (subscriptionAction.hasNoDestinations()) {
                    it.remove();
                }
            }
        }

        return destinationRemoved;
    }

    /**
     * Set the created date/time
     *
     * @param createdDateTime String created date/time
     */
    public void setCreatedDateTime(String createdDateTime) {
        mCreatedDateTime = createdDateTime;
    }

    /**
     * Set event conditions
     *
     * @param events List of Entry describing event conditions
     */
    public void setEventConditions(List<Entry> events) {
        mEventConditions = new EventConditions(events);
    }

    /**
     * Set event type ID
     *
     * @param eventType String event type ID
     */
    public void setEventType(String eventType) {
        mEventTypeId = eventType;
    }

    /**
     * Set user ID
     *
     * @param userId String user ID
     */
    public void setFiCustomerId(String userId) {
        mFiCustomerId = userId;
    }

    /**
     * Set financial institution ID
     *
     * @param finInstId String financial institution ID
     */
    public void setFiId(String finInstId) {
        mFiId = finInstId;
    }

    /**
     * Set subscription ID
     *
     * @param id String subscription ID
     */
    public void setId(String id) {
        mId = id;
    }

    /**
     * Set status
     *
     * @param status String status
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Set subscription actions
     *
     * @param actions List of SubscriptionAction
     */
    public void setSubscriptionActions(List<SubscriptionAction> actions) {
        mActions = actions;
    }

    /**
     * Make a string representation of this object
     *
     * @return String representation
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Subscription{")
                .append("mId='").append(mId).append('\'')
                .append(", mFiId='").append(mFiId).append('\'')
                .append(", mFiCustomerId='").append(mFiCustomerId).append('\'')
                .append(", mEventTypeId='").append(mEventTypeId).append('\'')
                .append(", mStatus='").append(mStatus).append('\'')
                .append(", mCreatedDateTime='").append(mCreatedDateTime).append('\'')
                .append(", mEventConditions=").append(mEventConditions)
                .append(", mActions=").append(mActions)
                .append('}');
        return buf.toString();
    }

    // *************************************************************************
    // Inner class
    // *************************************************************************

    /**
     * Event conditions
     */
    @Root(name = "subscriptionEventConditionsMap", strict = false)
    public static class EventConditions {

        // *********************************************************************
        // Data members
        // *********************************************************************
        @ElementList(name = "map")
        @Namespace(prefix = "ns2", reference = "http://schema.example/fs/common/v2")
        private final List<Entry> entries;

        // *********************************************************************
        // Methods
        // *********************************************************************

        /**
         * Constructor
         *
         * @param entries List of entries
         */
        public EventConditions(@ElementList(name = "map") List<Entry> entries) {
            // A null list is replaced by an empty ArrayList, so getEntry and getEntries never meet
            // a null list. A non-null list is kept as the same object, not copied, so later
            // changes to it show up here.
            this.entries = (entries == null) ? new ArrayList<Entry>() : entries;
        }

        /**
         * Get the entries
         *
         * @return List of Entry
         */
        public List<Entry> getEntries() {
            return entries;
        }

        /**
         * Get the data for an entry
         *
         * @param key String key of the entry to get
         * @return String string data
         */
        public String getEntry(String key) {
            String value = null;
            Entry entryFound = null;
            Iterator<Entry> i = entries.iterator();
            while (entryFound == null && i.hasNext()) {
                Entry entry = i.next();
                // Every entry must have a non-null key, since equals is called on the entry's key.
                // The first matching entry wins, and the result is null when none matches.
                if (entry.getKey().equals(key)) {
                    entryFound = entry;
                }
            }
            //Get the data from the entry
            if (entryFound != null) {
                value = entryFound.getValue();
            }

            return value;
        }

        /**
         * Make a string representation of this object
         *
         * @return String representation
         */
        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder();
            buf.append("EventConditions{")
                    .append("entries=").append(entries).append('}');
            return buf.toString();
        }
    }//inner-class EventConditions

    // *********************************************************************
    // Inner class
    // *********************************************************************

    /**
     * SubscriptionFulfillment
     */
    @Root(name = "fulfillment", strict = false)
    public static class Fulfillment {

        // *********************************************************************
        // Data members
        // *********************************************************************
        @Element(name = "endDate", required = false)
        private String mEndDate;
        @Element(name = "nextDate", required = false)
        private String mNextDate;
        @Element(name = "remainingRuns", required = false)
        private String mRemainingRuns;

        // *********************************************************************
        // Methods
        // *********************************************************************

        /**
         * Get end date
         *
         * @return end date
         */
        public String getEndDate() {
            return mEndDate;
        }

        /**
         * Get next date
         *
         * @return next date
         */
        public String getNextDate() {
            return mNextDate;
        }

        /**
         * Get remaining runs
         *
         * @return remaining runs
         */
        public String getRemainingRuns() {
            return mRemainingRuns;
        }

        /**
         * set end date
         *
         * @param endDate end date
         */
        public void setEndDate(String endDate) {
            mEndDate = endDate;
        }

        /**
         * set next date
         *
         * @param nextDate next date
         */
        public void setNextDate(String nextDate) {
            mNextDate = nextDate;
        }

        /**
         * set remaining runs
         *
         * @param remainingRuns remaining runs
         */
        public void setRemainingRuns(String remainingRuns) {
            mRemainingRuns = remainingRuns;
        }
    }
}

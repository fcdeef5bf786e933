package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.notifications.ns.Destination;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Data container for the list of subscriptions.
 */
@Root(name = "Subscriptions", strict = false)
public class Subscriptions extends BaseDataContainer {

	@ElementList(entry = "subscription", required = false, inline = true)
	private List<Subscription> mSubscriptions = new ArrayList<Subscription>();

	/**
	 * Guards every read and change of mSubscriptions; getSubscriptions and setSubscriptions bypass
	 * it, so callers of the returned list share it without the lock.
	 */
	private final Object MUTEX = new Object();

	/**
	 * @param pRecipientTransferId
	 *            the recipient id
	 * @param pFromAccount
	 *            the from account identifier
	 * @param pFilterExpired
	 *            whether subscriptions without an available next date are skipped
	 * @return count of transfer subscriptions
	 */
	private int countSubscriptionsForRecipientTransfer(final String pRecipientTransferId,
			final String pFromAccount, final boolean pFilterExpired) {
		synchronized (MUTEX) {
			int subscriptionCount = 0;
			// A transfer subscription counts only if it matches both the recipient and the from
			// account; with pFilterExpired, those without a next date are left out.
			for (final Subscription subscription : mSubscriptions) {
				if (subscription.isTransferForRecipient(pRecipientTransferId, pFromAccount)) {
					if (pFilterExpired && !subscription.isNextDateAvailable()) {
						continue;
					}
					++subscriptionCount;
				}
			}
			return subscriptionCount;
		}
	}

	/**
	 * Removes all subscriptions in this container
	 */
	public void clear() {
		synchronized (MUTEX) {
			mSubscriptions.clear();
		}
	}

	/**
	 * @param pAccountIdentifier
	 *            the account identifier for which to apply the operation
	 * @param pEventType
	 *            the generic event type that will be matched
	 * @return the subscription matching the account and event type
	 */
	public Subscription getSubscription(final String pAccountIdentifier, final EventTypeEnum pEventType) {
		final String eventTypeId = pEventType.name();
		synchronized (MUTEX) {
			for (final Subscription subscription : mSubscriptions) {
				// The event type name is compared ignoring case, and the first match in list order
				// is returned.
				if (subscription.getEventTypeId().equalsIgnoreCase(eventTypeId)
						&& subscription.isAccount(pAccountIdentifier)) {
					return subscription;
				}
			}
		}
		return null;
	}

	/**
	 * @param pSubscriptionId
	 *            the subscription id of the subscription to search for
	 * @return the subscription containing the provided subscription id
	 */
	public Subscription getSubscriptionById(final String pSubscriptionId) {
		// A null or empty id returns null without searching.
		if (!TextUtils.isEmpty(pSubscriptionId)) {
			synchronized (MUTEX) {
				for (final Subscription subscription : mSubscriptions) {
					// Each stored subscription must have a non-null id, here and in
					// removeSubscription and update.
					if (subscription.getId().equals(pSubscriptionId)) {
						return subscription;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Checks the channel on the subscriptions based on the protocol and destination ID, counting how many {@link com.banking.bankinglibrary.notifications.ns.Destination
	 * Destinations} are on at least one {@link com.banking.bankinglibrary.model.datacontainer.subscription.Subscription}.
	 * 
	 * @param pProtocol
	 *            the protocol to check in each channel
	 * @param pDestinationId
	 *            the destination ID that is being searched for in each channel
	 * @return how many channels have the {@link com.banking.bankinglibrary.notifications.ns.Destination Destination} present based on their protocol and destination ID
	 */
	public int getSubscriptionCountForDestination(final Destination.Protocol pProtocol, final String pDestinationId) {
		int result = 0;
		synchronized (MUTEX) {
			for (final Subscription subscription : mSubscriptions) {
				// Each subscription counts once however many matching channels it has.
				if (subscription.hasChannel(pProtocol, pDestinationId)) {
					++result;
				}
			}
		}
		return result;
	}

	/**
	 * @param pRecipientId
	 *            the recipient id
	 * @param pFromAccount
	 *            the from account identifier
	 * @return the number of subscriptions based on the provided account identifiers
	 */
	public int getSubscriptionCountForRecipientTransfer(final String pRecipientId, final String pFromAccount) {
		return countSubscriptionsForRecipientTransfer(pRecipientId, pFromAccount, false);
	}

	/**
	 * Returns a list of subscription ids
	 * 
	 * @return array of strings IDs
	 */
	public String[] getSubscriptionIds() {
		final String[] result;
		synchronized (MUTEX) {
			result = new String[mSubscriptions.size()];
			int i = 0;
			for (final Subscription subscription : mSubscriptions) {
				result[i] = subscription.getId();
				i++;
			}
		}
		return result;
	}

	/** @return the subscriptions */
	public List<Subscription> getSubscriptions() {
		// The XML field is optional and setSubscriptions accepts null, so the list can be null
		// here; other methods do not repeat this check.
		if (mSubscriptions == null) {
			mSubscriptions = new ArrayList<Subscription>(0);
		}
		return mSubscriptions;
	}

	/**
	 * Provides the subscription count accounting only for non-expired subscriptions.
	 * 
	 * @param pRecipientId
	 *            the recipient id
	 * @param pFromAccount
	 *            the from account identifier
	 * @return the number of subscriptions based on the provided account identifiers
	 */
	public int getUnexpiredSubscriptionCountForRecipientTransfer(final String pRecipientId, final String pFromAccount) {
		return countSubscriptionsForRecipientTransfer(pRecipientId, pFromAccount, true);
	}

	/**
	 * This goes through each {@link com.banking.bankinglibrary.model.datacontainer.subscription.Subscription Subscription} and calls {@link Subscription#removeDestination(String)}, passing
	 * in the ID of the specified {@link com.banking.bankinglibrary.notifications.ns.Destination Destination}. The result is then checked against the existing {@link Subscription
	 * Subscriptions} to produce a list of those that are affected by this {@link com.banking.bankinglibrary.notifications.ns.Destination Destination} being required to be removed (such
	 * as, after having been deleted).
	 * 
	 * @param pDestinationId
	 *            the ID of the {@link com.banking.bankinglibrary.notifications.ns.Destination Destination} to remove
	 */
	public List<Subscription> removeDestination(final String pDestinationId) {
		final List<Subscription> result = new ArrayList<Subscription>();
		synchronized (MUTEX) {
			for (final Subscription subscription : mSubscriptions) {
				// Every subscription is processed; only those reporting a change are returned.
				if (subscription.removeDestination(pDestinationId)) {
					result.add(subscription);
				}
			}
		}
		return result;
	}

	/**
	 * Removes the subscription matching the given ID
	 * 
	 * @param pId
	 *            the ID of the subscription to remove
	 */
	public void removeSubscription(final String pId) {
		synchronized (MUTEX) {
			final Iterator<Subscription> subscriptionIterator = mSubscriptions.iterator();
			Subscription subscription = null;
			// The loop stops at the first id match, so only one subscription is removed when ids
			// repeat.
			while (subscription == null && subscriptionIterator.hasNext()) {
				subscription = subscriptionIterator.next();
				if (subscription.getId().equals(pId)) {
					subscriptionIterator.remove();
				}
				else {
					subscription = null;
				}
			}
		}
	}

	/** @param pSubscriptions the mSubscriptions to set */
	public void setSubscriptions(final List<Subscription> pSubscriptions) {
		mSubscriptions = pSubscriptions;
	}

	/** @return the total number of subscriptions in this container */
	public int size() {
		synchronized (MUTEX) {
			return mSubscriptions.size();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		synchronized (MUTEX) {
			final StringBuilder sb = new StringBuilder("Subscriptions{");
			sb.append("mSubscriptions=").append(mSubscriptions.toString()).append('}');
			return sb.toString();
		}
	}

	/**
	 * Updates the subscription to the list otherwise adds it to the list.
	 * 
	 * @param pSubscription
	 *            the {@link Subscription} to add to the list
	 */
	public void update(final Subscription pSubscription) {
		final String id = pSubscription.getId();
		synchronized (MUTEX) {
			final Iterator<Subscription> subscriptionIterator = mSubscriptions.iterator();
			Subscription subscription = null;
			// Removes at most the first entry with the same id, then appends the new one, so an
			// updated subscription moves to the end of the list.
			while (subscription == null && subscriptionIterator.hasNext()) {
				subscription = subscriptionIterator.next();
				if (subscription.getId().equals(id)) {
					subscriptionIterator.remove();
				}
				else {
					subscription = null;
				}
			}
			// Added even when no match was found, so update also inserts.
			mSubscriptions.add(pSubscription);

		}
	}
}

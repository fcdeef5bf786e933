/*
 * Drives one notification-service update run as a state machine: prepare picks a start state, each
 * step call sends the request for that state and then blocks in wait, and onEvent or onError,
 * called with a reply, picks the next state and calls notifyAll to wake it. The usual path loads
 * the destination list (1 or 7), looks up this device's destination (3 or 8), creates it when
 * missing (4) or rewrites it when its token differs (9), and then sends a tracking sync request
 * (10). State 99 ends the run, and every failure lands there after reportError.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.notifications.events.DestinationEvent;
import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.events.NSEvent;

import app.notifications.sender.DestinationRequest;
import app.notifications.sender.TrackingSyncRequest;

import java.net.UnknownHostException;

public final class DestinationUpdater extends DestinationTask
{
	/**
	 * Push token compared with each found destination's contact info and written into it when they
	 * differ.
	 */
	public final String  deviceToken;
	/**
	 * Only passed on to the tracking sync request in state 10.
	 */
	public final long    lastSyncId;
	/**
	 * Either a real id that a found destination's id must equal, or the marker "ID_NOT_SET".
	 */
	public final String  customerId2;
	/**
	 * Destination chosen by a FIND_DESTINATION reply; null until then, and states 10 and
	 * UPDATE_DESTINATION both need it set.
	 */
	public Destination   destination;
	/**
	 * Set by a FORCE_SYNC event and cleared after UPDATE_DESTINATION, so a later tracking sync
	 * sees the latest value.
	 */
	public boolean       forceSync;

	public DestinationUpdater(final long lSyncId, final NSCoordinator coordinator, final String deviceToken, final String customer2)
	{
		super(coordinator);

		this.deviceToken = deviceToken;
		this.lastSyncId = lSyncId;
		this.customerId2 = customer2;
		this.destination = null;
		this.forceSync = false;
	}

	@Override
	public final synchronized void onError(final NSErrorEvent event)
	{
		event.toString();
		Utils.logDebug();

		// Publishes the error under the UPDATE operation, then ends the run and wakes the thread
		// blocked in step.
		this.publishEvent(NSCoordinator.NSEnum.UPDATE, event);

		this.state = 99;
		this.notifyAll();
	}

	@Override
	public final synchronized void onEvent(final NSEvent event)
	{
		event.toString();
		Utils.logDebug();

		// Every branch sets the next state, and the notifyAll at the end wakes step so it can act
		// on that state.
		switch ((NSEventEnum) event.mType)
		{
			case GET_DESTINATIONS:
			{
				final NSCoordinator coordinator = this.coordinatorRef.get();
				if (coordinator != null)
				{
					// The list is stored on the coordinator so later runs and prepare see it
					// through hasDestinations.
					final DestinationList destinations = ((GetDestinationsSuccessEvent) event).mDestinations;
					coordinator.destinations = destinations;

					// A list fetched from state 1 leads to a lookup by customer id (3); any other
					// state, such as 7 after FORCE_SYNC, leads to the lookup with "ID_NOT_SET"
					// (8).
					if (1 == this.state)
					{
						this.state = 3;
					}
					else
					{
						this.state = 8;
					}
				}
				else
				{
					// The coordinator is only weakly held; once it is gone there is nowhere to
					// store the list, so the run stops.
					this.state = 99;
				}

				break;
			}
			case FORCE_SYNC:
			{
				this.forceSync = true;
				// State 7 fetches the list again, and the flag travels on to the tracking sync
				// request.
				this.state = 7;
				break;
			}
			case FIND_DESTINATION:
			{
				final Destination destination = ((DestinationEvent) event).destination;
				// Only a lookup from state 3 may create or rewrite a destination; a lookup from
				// any other state must find one or fail.
				if (3 == this.state)
				{
					Utils.logDebug();

					if (null == destination)
					{
						Utils.logDebug();

						// No destination matches, so state 4 will send an add request.
						this.state = 4;
					}
					else
					{
						// Each of the three id cases below ends the same way: a matching token
						// reuses the destination and goes to sync (10), and a different token
						// rewrites it through configureDestination and goes to update (9).
						if (this.customerId2.equals(destination.getId()))
						{
							if (deviceToken.equals(destination.getContactInfo()))
							{
								Utils.logDebug();

								this.destination = destination;
								this.state = 10;
							}
							else
							{
								Utils.logDebug();

								try
								{
									this.configureDestination(destination, deviceToken);
									this.destination = destination;
									this.state = 9;
								}
								catch(final NSProcessException error)
								{
									Utils.logError();
									this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.FIND_DESTINATION, error);
									this.state = 99;
								}
							}
						}
						else
						{
							if ("ID_NOT_SET".equals(this.customerId2))
							{
								// check if a destination with this device token has already been created
								if (deviceToken.equals(destination.getContactInfo()))
								{
									Utils.logDebug();

									this.destination = destination;
									this.state = 10;
								}
								else
								{
									Utils.logDebug();

									try
									{
										this.configureDestination(destination, deviceToken);
										this.destination = destination;
										this.state = 9;
									}
									catch(final NSProcessException error)
									{
										Utils.logError();
										this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.FIND_DESTINATION, error);
										this.state = 99;
									}
								}
							}
							else
							{
								if (deviceToken.equals(destination.getContactInfo()))
								{
									this.destination = destination;
									this.state = 10;
								}
								else
								{
									try
									{
										this.configureDestination(destination, deviceToken);
										this.destination = destination;
										this.state = 9;
									}
									catch(final NSProcessException error)
									{
										Utils.logError();
										this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.FIND_DESTINATION, error);
										this.state = 99;
									}
								}
							}
						}
					}
				}
				else
				{
					if (destination != null)
					{
						Utils.logDebug();

						this.destination = destination;
						this.state = 10;
					}
					else
					{
						// Outside state 3, a missing destination is an error rather than a reason
						// to create one.
						final NSProcessException error = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Could not find newly created destination in NS destination list.");
						Utils.logError();

						this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.FIND_DESTINATION, error);
						this.state = 99;
					}
				}

				break;
			}
			case UPDATE_DESTINATION:
			{
				if (this.destination != null)
				{
					// replace the coordinator's copy of this destination
					final NSCoordinator coordinator = this.coordinatorRef.get();
					if (coordinator != null)
					{
						final Destination destination = this.destination;
						final DestinationList destinations = coordinator.destinations;
						if (destinations != null)
						{
							// The old entry is removed by id before the rewritten one is added, so
							// the list does not keep a stale copy next to the new one.
							destinations.removeById(destination.getId());
							coordinator.destinations.add(destination);
						}
					}

					this.forceSync = false;
					this.state = 10;
				}
				else
				{
					// An update reply with no chosen destination cannot be synced, so the run
					// ends.
					this.state = 99;
				}

				break;
			}
			default:
			{
				// Any event type not listed above ends the run.
				this.state = 99;
				break;
			}
		}

		this.notifyAll();
	}

	@Override
	public final NSCoordinator.NSEnum getOperation()
	{
		return NSCoordinator.NSEnum.UPDATE;
	}

	@Override
	public final synchronized void step()
	{
		// Each case dispatches one request; a failure while building it reports the error and sets
		// 99, which also skips the wait below.
		switch (this.state)
		{
			case 1:
			case 7:
			{
				try
				{
					this.dispatchRequest(this.buildGetRequest(this.getFiId(), this.getCustomerId()));
				}
				catch(final SecureVaultException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.GET_DESTINATIONS, error);
					this.state = 99;
				}
				catch(final UnknownHostException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.GET_DESTINATIONS, error);
					this.state = 99;
				}
				catch(final GWSecurityException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.GET_DESTINATIONS, error);
					this.state = 99;
				}
				catch(final NSProcessException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.GET_DESTINATIONS, error);
					this.state = 99;
				}

				break;
			}
			case 3:
			{
				// Looks up this device's destination by customer id and token; the reply comes
				// back to onEvent as FIND_DESTINATION.
				this.dispatchRequest(new DestinationRequest(this.customerId2, this.deviceToken, this));
				break;
			}
			case 4:
			{
				try
				{
					this.dispatchRequest(this.buildAddRequest(this.getFiId(), this.getCustomerId(), this.deviceToken));
				}
				catch(final SecureVaultException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.CREATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final UnknownHostException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.CREATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final GWSecurityException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.CREATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final NSProcessException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.CREATE_DESTINATION, error);
					this.state = 99;
				}

				break;
			}
			case 8:
			{
				// Same lookup but with the "ID_NOT_SET" marker instead of the customer id.
				this.dispatchRequest(new DestinationRequest("ID_NOT_SET", this.deviceToken, this));
				break;
			}
			case 9:
			{
				try
				{
					// Sends the destination that configureDestination already changed; the reply
					// moves the run on through UPDATE_DESTINATION.
					this.dispatchRequest(this.buildUpdateRequest(this.getFiId(), this.getCustomerId(), this.destination));
				}
				catch(final SecureVaultException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.UPDATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final UnknownHostException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.UPDATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final GWSecurityException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.UPDATE_DESTINATION, error);
					this.state = 99;
				}
				catch(final NSProcessException error)
				{
					Utils.logError();
					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.UPDATE_DESTINATION, error);
					this.state = 99;
				}

				break;
			}
			case 10:
			{
				if (this.destination != null)
				{
					// @formatter:off
					this.dispatchRequest(new TrackingSyncRequest
					                     (
					                      this.destination.getId(),
					                      this.lastSyncId,
					                      this.forceSync,
					                      this
					                      )
					);
					// @formatter:on

				}
				else
				{
					final NSProcessException error = new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATION_FOUND, "Destination is null.");
					Utils.logError();

					this.reportError(NSCoordinator.NSEnum.UPDATE, NSEventEnum.SYNC_TRACKING, error);
					this.state = 99;
				}

				break;
			}
			default:
			{
				break;
			}
		}

		// start listening
		if (this.state != 99 && this.state != 0)
		{
			try
			{
				this.wait();
			}
			catch(final InterruptedException ignore)
			{
				Utils.logDebug();
				// Restores the interrupt flag for the caller and ends the run.
				Thread.currentThread().interrupt();
				this.state = 99;
			}
		}
	}

	@Override
	public final void prepare()
	{
		// With no coordinator the run ends at once; otherwise a list already loaded lets it skip
		// the fetch and start at the lookup.
		final NSCoordinator coordinator = this.coordinatorRef.get();
		if (coordinator != null)
		{
			if (!coordinator.hasDestinations())
			{
				this.state = 1;
			}
			else
			{
				// destinations already loaded, look up this device's destination
				this.state = 3;
			}
		}
		else
		{
			this.state = 99;
		}
	}

	/**
	 * Throws NO_DEVICE_TOKEN when the token is null or empty and leaves the destination unchanged.
	 * Otherwise it sets the token as contact info. Only when the platform differs, ignoring case,
	 * from the ns_platform_string resource does it also reset platform, name and device type.
	 */
	public final void configureDestination(final Destination destination, final String deviceToken) throws NSProcessException
	{
		if (TextUtils.isEmpty(deviceToken))
		{
			throw new NSProcessException(NSProcessException.ErrorEnum.NO_DEVICE_TOKEN, "Can not update a destination without a device token");
		}
		else
		{
			destination.setContactInfo(deviceToken);

			if (!destination.getPlatform().equalsIgnoreCase(Utils.getStringResource(R.string.ns_platform_string)))
			{
				destination.setPlatform(Utils.getStringResource(R.string.ns_platform_string));
				
				destination.setName(NSCoordinator.buildDeviceKey());
				destination.setDeviceType(NSCoordinator.getPhoneDetails());
			}
		}
	}

}

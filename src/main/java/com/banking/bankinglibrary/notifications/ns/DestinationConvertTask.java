/*
 * Converts the destination found under destinationId into this device's push destination as a
 * state machine advanced one step at a time. prepare picks the start: 1 loads the destination list
 * when the coordinator has none, otherwise 2 looks the destination up. Each step dispatches one
 * request and waits, and onEvent or onError, sharing the same monitor, record the reply, set the
 * next state and wake it. A found destination gets this device's settings, is sent as an update
 * (5), is replaced in the coordinator's list, and then has GCM tracking converted (6). If none is
 * found, creation is handed to a DestinationUpdater (4); state 99 ends the task.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import app.notifications.events.DestinationEvent;
import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.events.NSEvent;
import app.notifications.sender.ConvertGcmTrackingSender;
import app.notifications.sender.FindGcmDestinationSender;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;

/**
 * Task which performs the full destinations conversion operation.
 */
public final class DestinationConvertTask extends DestinationTask {

  /**
   * Id passed to FindGcmDestinationSender in state 2 to look up the destination to convert.
   */
  public final String destinationId;
  /**
   * Registration token written into the found destination's contact info; an empty value makes the
   * lookup reply end the task with an error.
   */
  public final String deviceToken;
  /**
   * Passed on to the DestinationUpdater in state 4 and to ConvertGcmTrackingSender in state 6.
   */
  public final long requestId;
  /**
   * Null until a FIND_GCM_DESTINATION reply returns a destination that accepted the device
   * settings; states 5 and 6 and the UPDATE_DESTINATION reply read it.
   */
  public Destination destination;

  public DestinationConvertTask(long requestId, NSCoordinator coordinator, String tmpId, String gcmToken) {
    super(coordinator);
    this.destinationId = tmpId;
    this.deviceToken = gcmToken;
    destination = null;
    this.requestId = requestId;
  }

  @Override
  public final synchronized void onError(NSErrorEvent e) {
    e.toString();
    Utils.logIfEnabled();
    publishEvent(NSCoordinator.NSEnum.CONVERT, e);
    state = 99;
    notifyAll();
  }

  @Override
  public final synchronized void onEvent(NSEvent event) {
    event.toString();
    Utils.logIfEnabled();
    Destination dest;
    switch ((NSEventEnum) event.mType) {
      case GET_DESTINATIONS:
        NSCoordinator coordinator = this.coordinatorRef.get();
        if (null != coordinator) {
          DestinationList dests = ((GetDestinationsSuccessEvent) event).mDestinations;
          // The list is swapped under the coordinator's monitor, and state 2 then goes on to look
          // up the destination.
          synchronized (coordinator) {
            coordinator.destinations = dests;
          }
          state = 2;
        } else {
          state = 99;
        }
        break;

      case FIND_GCM_DESTINATION:
        if (null != (dest = ((DestinationEvent) event).destination)) {
          Utils.logIfEnabled();
          try {
            // Overwrites the reply's destination with this device's token, platform, name and
            // device type before it is kept and sent as an update.
            applyDeviceSettings(dest, deviceToken);
            destination = dest;
            state = 5; // Now attempt to update the destination.
          } catch (NSProcessException e) {
            Utils.logDebugIfEnabled();
            reportError(NSCoordinator.NSEnum.CONVERT, NSEventEnum.FIND_GCM_DESTINATION, e);
            state = 99; // Shutt'r down.
          }
        } else {
          Utils.logIfEnabled();
          state = 4; // Will create a destination.
        }
        break;

      case UPDATE_DESTINATION:
        if (null != destination) {
          NSCoordinator coordinator1 = coordinatorRef.get();
          if (null != coordinator1) {
            DestinationList dests = coordinator1.destinations;
            if (null != dests) {
              // removeById drops only the first entry with the same id, so when nothing matches
              // the updated destination is simply appended.
              dests.removeById(destination.getId()); // Remove from list.
              coordinator1.destinations.add(destination); // Add the updated destination.
            }
          }
          state = 6;
        }
        break;

      // Any other event type ends the task.
      default:
        state = 99;
        break;
    }
    notifyAll();
  }

  @Override
  public final void prepare() {
    final NSCoordinator coordinator = coordinatorRef.get();
    if (null != coordinator) {
      if (!coordinator.hasDestinations()) {
        state = 1;
      } else {
        state = 2;
      }
    } else {
      state = 99;
    }
  }

  @Override
  public final NSCoordinator.NSEnum getOperation() {
    return NSCoordinator.NSEnum.CONVERT;
  }

  @Override
  public final synchronized void step() {
    switch (state) {
      case 1: {
        try {
          dispatchRequest(buildGetRequest(getFiId(), getCustomerId()));
        } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
          Utils.logDebugIfEnabled();
          reportError(NSCoordinator.NSEnum.CONVERT, NSEventEnum.GET_DESTINATIONS, e);
          state = 99;
        }
        break;
      }

      case 2:
        dispatchRequest(new FindGcmDestinationSender(destinationId, this));
        break;

      case 4: {
        final NSCoordinator coordinator = coordinatorRef.get();
        if (null != coordinator) {
          // No destination matched, so creation is handed to a DestinationUpdater with NO_ID, the
          // coordinator's marker for a missing id; this task ends whether or not the coordinator
          // still exists.
          final DestinationUpdater
              r =
              new DestinationUpdater(requestId, coordinator, deviceToken, NSCoordinator.NO_ID);
          // Drops any recorded UPDATE error before queuing the updater on the coordinator's serial
          // executor, which runs queued tasks one at a time on new threads.
          coordinator.errors.remove(NSCoordinator.NSEnum.UPDATE);
          coordinator.executor.execute(r);
        }
        // Bail
        state = 99;
        break;
      }

      case 5: {
        try {
          dispatchRequest(buildUpdateRequest(getFiId(), getCustomerId(), destination));
        } catch (SecureVaultException | UnknownHostException | GWSecurityException | NSProcessException e) {
          Utils.logDebugIfEnabled();
          reportError(NSCoordinator.NSEnum.CONVERT, NSEventEnum.UPDATE_DESTINATION, e);
          state = 99;
        }
        break;
      }

      case 6: {
        // Without a kept destination there is no id to convert, so the failure is reported under
        // CONVERT_GCM_TRACKING and the task ends.
        if (null != destination) {
          dispatchRequest(new ConvertGcmTrackingSender(destination.getId(), requestId, this));
        } else {
          NSProcessException
              e =
              new NSProcessException(
                  NSProcessException.ErrorEnum.NO_DESTINATION_FOUND,
                  "Destination is null.");
          Utils.logDebugIfEnabled();
          reportError(NSCoordinator.NSEnum.CONVERT, NSEventEnum.CONVERT_GCM_TRACKING, e);
          state = 99;
        }
        break;
      }

      default:
        state = 99;
        break;
    }

    // State 99 or 0 has no request outstanding, so step returns instead of waiting.
    if ((99 == state) || (0 == state)) {
      return;
    }

    try {
      wait();
    } catch (InterruptedException e) {
      Utils.logIfEnabled();
      Thread.currentThread().interrupt();
      state = 99;
    }
  }

  /**
   * Applies this device's settings to the destination passed in.
   *
   * @param dest        Destination object to apply settings.
   * @param deviceToken The GCM registration token.
   *
   * @throws NSProcessException if the device token is empty.
   */
  public final void applyDeviceSettings(Destination dest, String deviceToken)
      throws NSProcessException {

    // TextUtils.isEmpty treats both null and "" as empty, so either one aborts before the
    // destination is touched.
    if (TextUtils.isEmpty(deviceToken)) {
      throw new NSProcessException(
          NSProcessException.ErrorEnum.NO_DEVICE_TOKEN,
          "Can not update a destination without a device token");
    }

    dest.setContactInfo(deviceToken);
    dest.setPlatform(Utils.getStringResource(R.string.ns_platform_string));
    // buildDeviceKey joins the brand (or the manufacturer when the brand is empty or "unknown"), a
    // space, the model and a space, cuts that to 56 characters and adds a hex hash of the build
    // fingerprint; for example, brand Acme and model X1 give "Acme X1 " followed by the hash.
    dest.setName(NSCoordinator.buildDeviceKey());
    dest.setDeviceType(NSCoordinator.getPhoneDetails());
  }
}

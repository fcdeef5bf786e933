package com.banking.bankinglibrary.notifications.ns;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * <p>Maintains and updates all ns related state for the application and notifies registered
 * listeners of ns operations.</p>
 */
public final class NSCoordinator {

  static final String NO_ID = "ID_NOT_SET";
  /**
   * Caps the model part of the device key; the hash suffix is appended after the cap, so keys can
   * exceed this length.
   */
  private static final int ID_FINAL_LENGTH = 56;

  /**
   * For ns actions which have been performed (but not necessarily completed successfully).
   */
  public enum NSEnum {
    UPDATE, CONVERT, DELETE, EXISTING
  }

  /**
   * Set lazily by getInstance and nulled by reset; access is unsynchronized, so two threads can
   * each create an instance.
   */
  public static NSCoordinator instance; // Singleton pattern.

  public final Map<NSEnum, NSErrorEvent> errors;

  public DestinationList destinations = null;
  public String identifier = null;
  public final SerialExecutor executor = new SerialExecutor();

  public final LinkedList<WeakReference<NSEventListener>> listeners = new LinkedList<>();

  public NSCoordinator() {
    // Synchronized because tasks on executor threads and callers may touch the error map
    // concurrently.
    errors = Collections.synchronizedMap(new HashMap<NSEnum, NSErrorEvent>());
  }

  /**
   * Helper function for calculating MD5 hash in hex.
   *
   * @param input the string to hash
   *
   * @return The hex string for given input.
   */
  public static String md5Hex(String input) {
    // The result is not a real MD5 hex digest: the digest bytes go through a String and its 32-bit
    // hashCode, giving at most 8 hex digits.
    try {
      MessageDigest m = MessageDigest.getInstance("MD5");
      // Uses the platform default charset, so the same input can hash differently on devices with
      // different defaults.
      m.update(input.getBytes());
      return Integer.toHexString(new String(m.digest()).hashCode());
    } catch (Throwable e) {// NOSONAR: Want to catch all.
      // Falls back to the plain string hash if MD5 is unavailable; a null input throws here again
      // and propagates.
      return Integer.toHexString(input.hashCode());
    }
  }

  /**
   * Used for coordinating the destinations from the cloud and locally acquired device tokens.
   *
   * @return The globally unique identifier for the destination(s) pair (or null if undefined).
   */
  public static String getIdentifier() {
    return null != instance ? instance.identifier : null;
  }

  /**
   * Retrieves a singleton instance of this class.
   *
   * @return The instance of the class.
   */
  public static NSCoordinator getInstance() {
    if (null == instance) {
      instance = new NSCoordinator();
    }
    return instance;
  }

  /**
   * Builds the device key used as the name of this device's destination.
   */
  public static String buildDeviceKey() {
    // Some devices report an empty or "unknown" brand, so the manufacturer name is used instead.
    String
        manufacturer =
        (TextUtils.isEmpty(Build.BRAND) || "unknown".equals(Build.BRAND)) ? Build.MANUFACTURER
                                                                            : Build.BRAND;

    String part1 = manufacturer + " " + Build.MODEL + " ";
    // Example: "Acme Phone1 " is 12 characters, under the cap, so the key is "Acme Phone1 "
    // followed by the fingerprint hash.
    String fi = ((ID_FINAL_LENGTH < part1.length()) ? part1.substring(0, ID_FINAL_LENGTH) : part1)
        + md5Hex(Build.FINGERPRINT);

    return fi;
  }

  /**
   * Retrieves the phone details.
   *
   * @return The phone details String.
   */
  public static String getPhoneDetails() {
    String phoneDetails;

    try {
      // Any failure building the user agent falls back to a product;hardware;model string plus the
      // OS release and SDK level.
      phoneDetails = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
    } catch (Exception e) {
      // The formatted OS release and SDK level follow the product, hardware and model.
      phoneDetails = Build.PRODUCT + "; " + Build.HARDWARE + "; " + Build.MODEL + "; "
          + Utils.getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    return phoneDetails;
  }

  /**
   * Resets any state information for the class.
   */
  public static void reset() {
    if (null != instance) {

      Utils.logIfEnabled();

      // The executor is cleared before the list so a running task is stopped before its data is
      // dropped.
      instance.executor.clear();
      if (null != instance.destinations) {
        instance.destinations.clear();
        instance.destinations = null;
      }
      instance.identifier = null;
      instance.errors.clear();
      // Later getInstance calls build a fresh coordinator; callers holding the old instance keep a
      // detached object.
      instance = null; // Forcing re-instantiation constantly.
    }
  }

  /**
   * Add a listener for ns and preference related events.
   *
   * @param listener The {@link NSEventListener} to add.
   */
  public void addListener(NSEventListener listener) {
    synchronized (listeners) {
      boolean isListening = false;
      for (WeakReference<NSEventListener> wr : listeners) {
        // Compares against the referent, so cleared weak references never match and are never
        // pruned here.
        if (listener.equals(wr.get())) {
          isListening = true;
          break;
        }
      }
      if (!isListening) {
        WeakReference<NSEventListener> l = new WeakReference<NSEventListener>(listener);
        listeners.add(l);
      }
    }
  }

  /**
   * Scan the destination list for an existence match and returns the matching destination, or null
   * if no match found.
   *
   * @param mId - Destination mId to find in the list.
   * @param capi Contact info to match when no destination matches the id.
   *
   * @return The {@link Destination} or null if no match was found.
   * @throws NSProcessException if no destinations have been loaded.
   */
  public Destination findDestination(String mId, String capi) throws NSProcessException {
    if (null == this.destinations) {
      // Apparently a getDestinations was never called.
      throw new NSProcessException();
    }
    Destination destination = null;
    if (hasDestinations()) {
      // NO_ID marks a caller without a known id, so only the contact-info lookup runs.
      if (!NO_ID.equals(mId)) {
        destination = destinations.findById(mId);
      }
      // if not found or no destination mId provided, search by protocol and contact info.
      if (null == destination) {
        destination = destinations.findByContactInfo(capi);
      }
    }
    return destination;
  }

  /**
   * Finds a destination by contact info or, failing that, by the name built from this device's
   * information.
   *
   * @throws NSProcessException if no destinations have been loaded.
   */
  public Destination findOrCreateDestination(String capi)
      throws NSProcessException {

    if (null == destinations) {
      // Apparently a getDestinations was never called.
      throw new NSProcessException();
    }

    Destination result = null;

    if (hasDestinations()) {
      result = destinations.findByContactInfo(capi);
      // No match by contact info? Will try to match device information.
      if (null == result) {
        String
            manufacturer =
            (TextUtils.isEmpty(Build.BRAND) || "unknown".equals(Build.BRAND)) ? Build.MANUFACTURER
                                                                                : Build.BRAND;

        // This key hashes the fingerprint, as buildDeviceKey does, so the two always agree.
        String part1 = manufacturer + " " + Build.MODEL + " ";
        String
            fi =
            ((ID_FINAL_LENGTH < part1.length()) ? part1.substring(0, ID_FINAL_LENGTH) : part1)
                + md5Hex(Build.FINGERPRINT);

        result = destinations.findByName(fi);
      }
    }

    return result;
  }

  public boolean hasDestinations() {
    return ((null != destinations) && (destinations.size() > 0));
  }

  /**
   * Remove a listener registered to be notified of ns and preference related events.
   *
   * @param listener The {@link NSEventListener} to remove.
   */
  public void removeListener(NSEventListener listener) {
    synchronized (listeners) {
      // Removing inside the loop is allowed only because of the break right after it; continuing
      // would throw ConcurrentModificationException.
      for (WeakReference<NSEventListener> wr : listeners) {
        if (listener.equals(wr.get())) {
          listeners.remove(wr);
          break;
        }
      }
    }
  }

  /**
   * Serial executor which prevents concurrent access as required.
   */
  public static final class SerialExecutor implements Executor {

    /**
     * Runs queued tasks one at a time, each on a new thread; the next starts only when the
     * previous one finishes.
     */
    public final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    public Runnable active = null;

    public void clear() {
      synchronized (tasks) {
        tasks.clear();
        if (null != active) {
          // The wrapper is an anonymous Runnable, so its captured fields are searched reflectively
          // to reach the wrapped DestinationTask.
          Field[] fields = active.getClass().getDeclaredFields();

          for (Field f : fields) {
            try {
              f.setAccessible(true);
              Object o = f.get(active);

              // Stops the task wrapped by the active runnable.
              if (o instanceof DestinationTask) {
                DestinationTask task = (DestinationTask) o;
                // 99 is the terminal state used by the tasks, so the task stops stepping after
                // kill.
                task.state = 99;
                task.cancelRequests();
              }
            } catch (Exception e) {
              Utils.logDebugIfEnabled();
            }
          }

          active = null;
        }
      }
    }

    @Override
    public void execute(Runnable r) {
      synchronized (tasks) {
        tasks.add(new Runnable() {
          @Override
          public void run() {
            try {
              r.run();
            } finally {
              // In finally so the queue keeps draining even when a task throws.
              scheduleNext();
            }
          }
        });
        // Starts the chain only when idle; otherwise the running task's finally will start this
        // one.
        if (active == null) {
          scheduleNext();
        }
      }
    }

    public void scheduleNext() {
      synchronized (tasks) {
        if ((active = tasks.poll()) != null) {
          new Thread(active).start();
        }
      }
    }
  }

  /**
   * <p>Notifies the registered listeners of the outcome of an ns operation.</p>
   */
  public static final class NotifyListenersTask extends AsyncTask<NSEnum, Void, Void> {

    public final boolean succeeded;

    public NotifyListenersTask(boolean succeeded) {
      this.succeeded = succeeded;
    }

    @Override
    protected Void doInBackground(NSEnum... params) {
      // Only the first operation passed is reported; calling with no arguments throws.
      final NSEnum op = params[0];
      if (null != instance) {
        synchronized (instance.listeners) {
          for (WeakReference<NSEventListener> wr : instance.listeners) {
            NSEventListener nl = null;

            if (null != (nl = wr.get())) {
              if (succeeded) {
                nl.onNsEvent(op);
              } else {
                nl.onNsRefresh(op);
              }
            }
          }
        }
      }
      return null;
    }
  }
}

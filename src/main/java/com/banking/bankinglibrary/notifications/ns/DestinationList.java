package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "ns1", reference = "http://schema.intuit.com/domain/banking/notification/v2")
@Root(name = "Destinations", strict = false)
public final class DestinationList {

  @ElementList(inline = true, name = "Destinations")
  @Namespace(prefix = "ns1")
  private List<Destination> mDestinations;

  /**
   * Used to synchronize access to the destinations list.
   */
  public final Object lock = new Object();

  /**
   * Default constructor.
   */
  public DestinationList() {
    this.mDestinations = new ArrayList<Destination>();
  }

  /**
   * Adds a destination object to the list.
   *
   * @param destination the destination object to add.
   */
  public final void add(Destination destination) {
    synchronized (lock) {
      mDestinations.add(destination);
    }
  }

  /**
   * Clears all destinations from the list.
   */
  public final void clear() {
    synchronized (lock) {
      mDestinations.clear();
    }
  }

  /**
   * Attempts to match an existing destination by contactInfo.
   *
   * @param contactInfo the info to match against a push destination.
   *
   * @return The matching destination, or null if there is none.
   */
  public final Destination findByContactInfo(String contactInfo) {
    Destination result = null;
    // Only push destinations are considered; email and SMS entries with the same contact info
    // never match.
    final Destination.Protocol protocol = Destination.Protocol.PUSH;

    // An empty or null key returns null without locking or scanning.
    if (!TextUtils.isEmpty(contactInfo)) {
      synchronized (lock) {
        for (Iterator<Destination> dIter = mDestinations.iterator();
            ((null == result) && dIter.hasNext()); ) {
          Destination dest = dIter.next();
          if (dest.getProtocol() == protocol) {
            if (TextUtils.equals(dest.getContactInfo(), contactInfo)) {
              result = dest;
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Attempts to match an existing destination by id.
   *
   * @param id the id to match against a destination.
   *
   * @return The destination object if there is one which matches the specified criteria.
   */
  public final Destination findById(String id) {
    Destination result = null;

    if (!TextUtils.isEmpty(id)) {
      synchronized (lock) {
        for (Iterator<Destination> dIter = mDestinations.iterator();
            ((null == result) && dIter.hasNext()); ) {
          Destination dest = dIter.next();
          // Throws a NullPointerException if a parsed destination has no id.
          if (dest.getId().equals(id)) {
            result = dest;
          }
        }
      }
    }

    return result;
  }

  /**
   * Attempts to match an existing push destination by name.
   *
   * @param name key used to find a matching destination.
   *
   * @return The destination object whose name matches the one passed in.
   */
  public final Destination findByName(String name) {
    Destination result = null;
    final Destination.Protocol protocol = Destination.Protocol.PUSH;

    if (!TextUtils.isEmpty(name)) {
      synchronized (lock) {
        for (Iterator<Destination> dIter = mDestinations.iterator();
            ((null == result) && dIter.hasNext()); ) {
          Destination dest = dIter.next();
          if (dest.getProtocol() == protocol) {
            if (TextUtils.equals(dest.getName(), name)) {
              result = dest;
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Removes the first destination which matches the specified id.
   *
   * @param id used to find a destination to remove.
   */
  public final void removeById(final String id) {
    synchronized (lock) {
      for (Iterator<Destination> dIter = mDestinations.iterator(); dIter.hasNext(); ) {
        Destination dest = dIter.next();
        // A null id throws on equals only if a destination id is null; otherwise nothing matches
        // and the list is unchanged.
        if (dest.getId().equals(id)) {
          dIter.remove();
          break;
        }
      }
    }
  }

  /**
   * Retrieves the number of elements in the list.
   *
   * @return an integer representing the count.
   */
  public final int size() {
    synchronized (lock) {
      return mDestinations.size();
    }
  }

  @Override
  public final String toString() {
    synchronized (lock) {
      final StringBuilder sb = new StringBuilder("Destinations{");
      sb.append("mDestinations=").append(mDestinations.toString());
      sb.append('}');
      return sb.toString();
    }
  }
}

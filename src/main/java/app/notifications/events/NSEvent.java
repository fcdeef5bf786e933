/*
 * Base for the notification-service events: the constructor fixes a type and an integer kind, and
 * the kind picks how toString prints. Subclasses such as DestinationEvent pass kind 0. The static
 * helpers only check or search their arguments.
 */
package app.notifications.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.util.Set;

import android.text.TextUtils;

import events.NotificationEvent;

public abstract class NSEvent implements NotificationEvent {
    public final int mKind;
    public final Object mType;

    public NSEvent(Object type, int kind) {
        mKind = kind;
        mType = type;
    }

    /**
     * Throws IllegalArgumentException when no name is given (null or empty).
     */
    public static void requireAlgorithmName(String algorithm) {
        // TextUtils.isEmpty tests only for null or length 0, so a name made of spaces passes.
        if (TextUtils.isEmpty(algorithm)) {
            throw new IllegalArgumentException("No algorithm name specified");
        }
    }

    public static void requirePrimitives(Set primitives) {
        if (primitives == null || primitives.isEmpty()) {
            throw new IllegalArgumentException("No cryptographic primitive specified");
        }
    }

    public static boolean containsIgnoreCase(String value, Set values) {
        // The unchecked cast lets a non-String element fail with ClassCastException; a null
        // element throws NullPointerException, a null value never matches, and an empty set gives
        // false.
        for (String element : (Set<String>) values) {
            if (element.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // kind 0 marks a notification-service event
        switch (mKind) {
            case 0:
                // Kind 0 casts mType to NSEventEnum, so a type of any other class throws
                // ClassCastException here; other kinds use Object.toString.
                return "NSEvent{" +
                    "mType=" + (NSEventEnum) mType +
                    '}';
            default:
                return super.toString();
        }
    }
}

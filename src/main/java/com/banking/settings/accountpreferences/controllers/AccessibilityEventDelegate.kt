/*
 * Restarts the shared AccessibilityAnnouncer whenever a child view asks its host ViewGroup to send
 * one of a fixed set of accessibility event types. It is installed as a ViewGroup's accessibility
 * delegate. It neither consumes nor alters events: after the announcer calls, every event goes on
 * to the default delegate.
 */
package com.banking.settings.accountpreferences.controllers

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import app.banking.AccessibilityAnnouncer

class AccessibilityEventDelegate : View.AccessibilityDelegate() {
    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent,
    ): Boolean {
        // Event types not listed here fall through with no action, because the when has no else
        // branch. TYPE_ANNOUNCEMENT is in the list too, so announcements also trigger the restart.
        when (event.eventType) {
            AccessibilityEvent.TYPE_VIEW_CLICKED,
            AccessibilityEvent.TYPE_VIEW_LONG_CLICKED,
            AccessibilityEvent.TYPE_VIEW_CONTEXT_CLICKED,
            AccessibilityEvent.TYPE_VIEW_FOCUSED,
            AccessibilityEvent.TYPE_VIEW_SCROLLED,
            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER,
            AccessibilityEvent.TYPE_VIEW_HOVER_EXIT,
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_START,
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_END,
            AccessibilityEvent.TYPE_GESTURE_DETECTION_START,
            AccessibilityEvent.TYPE_GESTURE_DETECTION_END,
            AccessibilityEvent.TYPE_WINDOWS_CHANGED,
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
            AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED,
            AccessibilityEvent.TYPE_VIEW_SELECTED,
            AccessibilityEvent.TYPE_ANNOUNCEMENT,
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START,
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END,
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
            AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED,
            AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY,
            AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED,
            AccessibilityEvent.TYPE_ASSIST_READING_CONTEXT,
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED,
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> {
                // Stop is always called before start, and getInstance is fetched separately for
                // each call.
                AccessibilityAnnouncer.getInstance().stop()
                AccessibilityAnnouncer.getInstance().start()
            }
        }
        // The default delegate alone decides whether the event propagates; the announcer calls
        // never change the return value.
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }
}

package tracking

import com.priverio.core.analytic.OnTrackEventListener
import logging.AppLogger

/** Receives the receipts SDK's analytics events; they are written to the app log. */
class TrackEventListener : OnTrackEventListener {

    override fun onTrackEvent(eventName: String, attributes: Map<String, String>) {
        AppLogger.log("Receipts event $eventName $attributes")
    }
}

package messaging

import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage

/**
 * Message centre list: told of an alert to show, of refreshed data and of the new list of alert
 * messages.
 */
interface NotificationListener {
    fun onAlertReceived(title: String, message: String)

    fun onDataRefreshed()

    fun onAlertsUpdated(alerts: ArrayList<NotificationMessage>)

    /** The alerts service refused the session (authentication failure): the view ends the session. */
    fun showAuthFailure()
}

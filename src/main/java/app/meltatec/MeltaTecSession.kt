/*
 * Wraps the MeltaTec SDK singleton in calls that first check a feature switch and the SDK's
 * current state, and that catch and log any exception instead of letting it reach callers. The
 * init block runs once, on first access to this object, setting verbose SDK logging and
 * registering two listeners that log state changes and new session ids. setContext and
 * updateCustomerSessionId copy their argument into this object's fields only after the SDK call
 * returns normally, so those fields hold the last value the SDK accepted. pause acts only in
 * STARTED and resume only in PAUSED.
 */
package app.meltatec

import logging.AppLogger
import com.banking.bankinglibrary.utils.Utils
import com.meltatec.client.android.sdk.MeltaTecClient
import com.meltatec.client.android.sdk.contract.LogLevel
import com.meltatec.client.android.sdk.contract.State
import com.meltatec.client.android.sdk.contract.events.INewSessionStartedEventListener
import com.meltatec.client.android.sdk.contract.events.IStateChangedEventListener
import com.meltatec.client.android.sdk.contract.events.NewSessionStartedEvent
import com.meltatec.client.android.sdk.contract.events.StateChangedEvent

object MeltaTecSession {
    /**
     * Null until setContext succeeds at least once; a failed changeContext leaves the previous
     * value in place.
     */
    var currentContext: String? = null
    var sessionId: String? = null
    /**
     * Null until updateCustomerSessionId succeeds at least once; only that method assigns it.
     */
    var customerSessionId: String? = null
    /** Site (vendor) id the SDK was started with. */
    var vendorId: String? = null

    /**
     * Kotlin runs an object's init on first access, so the log level and both listeners are set
     * before any method below touches the SDK, and they are registered once per process.
     */
    init {
        MeltaTecClient.logLevel = LogLevel.VERBOSE
        val sdk = MeltaTecClient
        sdk.addEventListener(object : IStateChangedEventListener {
            override fun onStateChanged(event: StateChangedEvent?) {
                // The safe call lets a null event be logged rather than throw inside the SDK's
                // callback.
                AppLogger.logger.info("Current MeltaTec SDK state: %s", event?.state)
            }
        })
        sdk.addEventListener(object : INewSessionStartedEventListener {
            override fun onNewSessionStarted(event: NewSessionStartedEvent?) {
                AppLogger.logger.info("New MeltaTec SDK Session with id: %s", event?.sessionID)
            }
        })
    }

    /**
     * Does nothing when MeltaTec is disabled. A context change is also accepted while the SDK is
     * still STARTING, not only when STARTED.
     */
    fun setContext(context: String) {
        if (Utils.isMeltaTecEnabled()) {
            val sdk = MeltaTecClient
            if (sdk.state == State.STARTED || sdk.state == State.STARTING) {
                try {
                    sdk.changeContext(context)
                    // Assigned only after changeContext returns, so an exception skips this and
                    // the stored context stays unchanged.
                    this.currentContext = context
                    AppLogger.logger.info("Changed MeltaTec context: $context")
                } catch (e: Exception) {
                    AppLogger.logger.error(StringBuilder("Error changing context: ").append(e.message).toString())
                }
            } else {
                // Reached for every state other than STARTED and STARTING, so PAUSED also lands
                // here.
                AppLogger.logger.error("Error changing context: the sdk is the STOPPED state.")
            }
        }
    }

    fun flush() {
        if (Utils.isMeltaTecEnabled()) {
            val sdk = MeltaTecClient
            // Stricter than setContext: STARTING and PAUSED both take the else branch.
            if (sdk.state == State.STARTED) {
                try {
                    sdk.flush()
                    AppLogger.logger.info("MeltaTec data flushed")
                } catch (e: Exception) {
                    AppLogger.logger.error(StringBuilder("Error flush: ").append(e.message).toString())
                }
            } else {
                AppLogger.logger.error("Error flush: the sdk is the STOPPED state.")
            }
        }
    }

    /**
     * Unlike the other calls, this does not check Utils.isMeltaTecEnabled(). It relies only on the
     * SDK being STARTED, and in any other state it returns without logging.
     */
    fun pause() {
        val sdk = MeltaTecClient
        if (sdk.state == State.STARTED) {
            try {
                sdk.pause()
            } catch (e: Exception) {
                AppLogger.logger.error(StringBuilder("Error pausing MeltaTec client ").append(e.message).toString())
            }
        }
    }

    fun resume() {
        if (Utils.isMeltaTecEnabled()) {
            val sdk = MeltaTecClient
            // Any state other than PAUSED returns silently, with nothing logged.
            if (sdk.state == State.PAUSED) {
                try {
                    sdk.resume()
                } catch (e: Exception) {
                    AppLogger.logger.error(StringBuilder("Error resuming MeltaTec client ").append(e.message).toString())
                }
            }
        }
    }

    fun updateCustomerSessionId(customerSessionId: String) {
        if (Utils.isMeltaTecEnabled()) {
            val sdk = MeltaTecClient
            // Unlike setContext, STARTING is not accepted here.
            if (sdk.state == State.STARTED) {
                try {
                    sdk.updateCustomerSessionID(customerSessionId)
                    // Stored only after the SDK accepts the id, so a throwing update keeps the old
                    // value.
                    this.customerSessionId = customerSessionId
                    AppLogger.logger.info("Updating MeltaTec session with id: $customerSessionId")
                } catch (e: Exception) {
                    AppLogger.logger.error(StringBuilder("Error updating customer session id: ").append(e.message).toString())
                }
            } else {
                AppLogger.logger.error("Error updating customer session id: the sdk is the STOPPED state.")
            }
        }
    }
}

// Stand-in for the behavioural-biometrics client SDK (com.meltatec.client.android.sdk), not
// available from a public repository. Plain stand-in that lets the app's code run: it keeps the
// session state machine (start / pause / resume), the context and customer session id,
// and tells listeners about state changes and new sessions. It collects and sends nothing.
package com.meltatec.client.android.sdk

import android.app.Activity
import android.app.Application
import com.meltatec.client.android.sdk.contract.ExtendedOptions
import com.meltatec.client.android.sdk.contract.LogLevel
import com.meltatec.client.android.sdk.contract.State
import com.meltatec.client.android.sdk.contract.events.INewSessionStartedEventListener
import com.meltatec.client.android.sdk.contract.events.IStateChangedEventListener
import com.meltatec.client.android.sdk.contract.events.NewSessionStartedEvent
import com.meltatec.client.android.sdk.contract.events.StateChangedEvent
import java.util.concurrent.CopyOnWriteArrayList

object MeltaTecClient {

    const val version: String = "stand-in"

    @JvmStatic var logLevel: LogLevel = LogLevel.ERROR

    @JvmStatic
    var state: State = State.STOPPED
        private set

    /** Current context name set by the app. */
    @JvmStatic
    var context: String? = null
        private set

    @JvmStatic
    var customerSessionId: String? = null
        private set

    private val stateListeners = CopyOnWriteArrayList<IStateChangedEventListener>()
    private val sessionListeners = CopyOnWriteArrayList<INewSessionStartedEventListener>()

    @JvmStatic
    fun addEventListener(listener: IStateChangedEventListener) {
        stateListeners.add(listener)
    }

    @JvmStatic
    fun addEventListener(listener: INewSessionStartedEventListener) {
        sessionListeners.add(listener)
    }

    @JvmStatic
    fun start(
        wupUrl: String,
        customerId: String,
        application: Application,
        customerSessionId: String,
        options: ExtendedOptions,
        activity: Activity?
    ) {
        check(state == State.STOPPED) { "start is allowed only in the STOPPED state" }
        require(wupUrl.isNotBlank()) { "wupUrl must not be blank" }
        moveTo(State.STARTING)
        this.customerSessionId = customerSessionId
        moveTo(State.STARTED)
        sessionListeners.forEach { it.onNewSessionStarted(NewSessionStartedEvent(customerSessionId)) }
    }

    @JvmStatic
    fun changeContext(contextName: String) {
        check(state == State.STARTED || state == State.STARTING) { "not started" }
        context = contextName
    }

    @JvmStatic
    fun updateCustomerSessionID(sessionId: String?) {
        check(state == State.STARTED) { "not started" }
        customerSessionId = sessionId
        if (sessionId != null) {
            sessionListeners.forEach { it.onNewSessionStarted(NewSessionStartedEvent(sessionId)) }
        }
    }

    @JvmStatic
    fun flush() {
        check(state == State.STARTED) { "not started" }
    }

    @JvmStatic
    fun pause() {
        if (state == State.STARTED) moveTo(State.PAUSED)
    }

    @JvmStatic
    fun resume() {
        if (state == State.PAUSED) moveTo(State.STARTED)
    }

    private fun moveTo(newState: State) {
        state = newState
        stateListeners.forEach { it.onStateChanged(StateChangedEvent(newState)) }
    }
}

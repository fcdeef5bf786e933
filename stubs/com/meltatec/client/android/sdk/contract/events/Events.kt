// Stand-in for the behavioural-biometrics client SDK event types, not available from a public
// repository.
package com.meltatec.client.android.sdk.contract.events

import com.meltatec.client.android.sdk.contract.State

class StateChangedEvent(val state: State)

class NewSessionStartedEvent(val sessionID: String)

interface IStateChangedEventListener {
    fun onStateChanged(event: StateChangedEvent?)
}

interface INewSessionStartedEventListener {
    fun onNewSessionStarted(event: NewSessionStartedEvent?)
}

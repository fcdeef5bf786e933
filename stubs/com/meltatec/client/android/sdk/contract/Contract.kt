// Stand-in for the behavioural-biometrics client SDK contract types, not available from a
// public repository.
package com.meltatec.client.android.sdk.contract

enum class State { STOPPED, STARTING, STARTED, PAUSED }

enum class LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR }

/** Optional start-up settings; none are used by the stand-in. */
class ExtendedOptions {
    val options: MutableMap<String, Any?> = LinkedHashMap()
}

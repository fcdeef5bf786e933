package tracking

import app.meltatec.MeltaTecSession

/**
 * The behavioural-biometrics session of the screens: its id and context (the screen area the
 * collected behaviour belongs to), kept by [MeltaTecSession].
 */
object BioCatchSession {

    @JvmStatic
    val sessionId: String?
        get() = MeltaTecSession.sessionId

    /** The context applied last. */
    @JvmStatic
    val context: String?
        get() = MeltaTecSession.currentContext

    /** The context the screen shown before this one applied. */
    @JvmStatic
    val previousContext: String?
        get() = MeltaTecSession.currentContext

    @JvmStatic
    fun setSessionId(id: String) {
        MeltaTecSession.sessionId = id
    }

    @JvmStatic
    fun setContext(context: String) {
        MeltaTecSession.setContext(context)
    }

    /** Sends the behaviour collected so far, so that the next score covers it. */
    @JvmStatic
    fun clear() {
        MeltaTecSession.flush()
    }

    /** A sign-in is being sent: the behaviour collected on the login screen goes out first. */
    @JvmStatic
    fun markLoginAttempt() {
        MeltaTecSession.flush()
    }
}

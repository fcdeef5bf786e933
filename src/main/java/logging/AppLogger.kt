/*
 * A single logger object sits behind every logging call. Each level method passes an Android
 * priority, DEBUG, INFO, WARN or ERROR, to emit. emit formats the message, writes it under one tag
 * with the stack trace added when a throwable is given, and falls back to standard output when
 * android.util.Log cannot run. The alias methods and the six handle fields change nothing about
 * the output; they let callers reach the same object and levels by the names they use.
 */
package logging

import android.util.Log
import java.util.IllegalFormatException
import java.util.Locale

/**
 * The app's logger. One object serves every form the callers use:
 * static calls (`AppLogger.log(..)`, `AppLogger.info(..)`, `AppLogger.d(..)` ...) and the shared
 * handles `writer`, `instance`, `logger`, `logWriter`, `log`, `shared` (all this same object).
 * Messages are `String.format` patterns with optional arguments.
 */
object AppLogger {

    private const val TAG = "AppLogger"

    /**
     * Each handle is this object itself, exposed to Java as a static field by JvmField.
     */
    @JvmField val writer: AppLogger = this
    @JvmField val instance: AppLogger = this
    @JvmField val logger: AppLogger = this
    @JvmField val logWriter: AppLogger = this
    @JvmField val log: AppLogger = this
    @JvmField val shared: AppLogger = this

    private fun format(message: String?, args: Array<out Any?>): String {
        // A null message is printed as the text null.
        val text = message ?: "null"
        // With no arguments the text is returned untouched, so a literal percent sign cannot break
        // a plain message.
        if (args.isEmpty()) return text
        // Only text containing a percent sign is formatted; Locale.US keeps a value like 1.5 from
        // printing as 1,5 under other device locales.
        if (text.contains('%')) {
            try {
                return String.format(Locale.US, text, *args)
            } catch (e: IllegalFormatException) {
                // fall through: keep the message and append the arguments
            }
        }
        // Worked case: message "id" with args 7 and x gives "id 7 x"; a mismatched pattern such as
        // "%d" with a string argument also ends up here.
        return text + " " + args.joinToString(" ")
    }

    private fun emit(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        val text = format(message, args)
        try {
            // Log.println takes the priority directly, so one call serves every level.
            if (t == null) Log.println(priority, TAG, text)
            else Log.println(priority, TAG, text + "\n" + Log.getStackTraceString(t))
        } catch (e: RuntimeException) {
            // android.util.Log not available (plain JVM)
            System.out.println("$TAG: $text")
            t?.printStackTrace()
        }
    }

    @JvmStatic fun log(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    @JvmStatic fun write(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    @JvmStatic fun debug(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    @JvmStatic fun d(message: String?, vararg args: Any?) = emit(Log.DEBUG, null, message, args)
    @JvmStatic fun info(message: String?, vararg args: Any?) = emit(Log.INFO, null, message, args)
    @JvmStatic fun i(message: String?, vararg args: Any?) = emit(Log.INFO, null, message, args)
    @JvmStatic fun warn(message: String?, vararg args: Any?) = emit(Log.WARN, null, message, args)
    @JvmStatic fun w(message: String?, vararg args: Any?) = emit(Log.WARN, null, message, args)
    @JvmStatic fun error(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)
    @JvmStatic fun e(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)
    @JvmStatic fun logError(message: String?, vararg args: Any?) = emit(Log.ERROR, null, message, args)

    /**
     * The overloads that take a Throwable first add its stack trace below the message, always at
     * ERROR priority.
     */
    @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.ERROR, t, message, args)
    @JvmStatic fun logError(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.ERROR, t, message, args)
    @JvmStatic fun logException(t: Throwable?, message: String?, vararg args: Any?) = emit(Log.ERROR, t, message, args)
}

package app.tasks

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * What FinishTask (kind 0) needs to recreate an activity on API 26 and 27 (and older levels) the
 * way AndroidX's ActivityRecreator does: the framework members reached by reflection, the main
 * handler, and the lifecycle callbacks that stop the old instance when the relaunch leaves it
 * paused. Members that can't be found stay null; FinishTask then falls back to a plain recreate.
 */
object ActivityRecreateHelper {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val activityThreadClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (t: Throwable) {
        null
    }

    /** Activity.mToken: the token of the activity in its ActivityThread. */
    private val tokenFieldOrNull: Field? = declaredField("mToken")

    /** Activity.mMainThread: the ActivityThread the activity runs in. */
    private val mainThreadFieldOrNull: Field? = declaredField("mMainThread")

    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    @JvmField
    val recordField: Method? = declaredMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    /** ActivityThread.performStopActivity(IBinder, boolean), the older form. */
    @JvmField
    val tokenField: Method? = declaredMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    /** ActivityThread.requestRelaunchActivity, needed on API 26 and 27 only. */
    @JvmField
    val recreateMethod: Method? = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
        declaredMethod(
            "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
            Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Configuration::class.java,
            Configuration::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
        )
    } else null

    /** Reads an activity's token (Activity.mToken); throws when the field can't be had. */
    val activityThreadMap: Field
        get() = tokenFieldOrNull ?: throw NoSuchFieldException("mToken")

    /** Reads an activity's ActivityThread (Activity.mMainThread); throws when the field can't be had. */
    val activityRecordMap: Field
        get() = mainThreadFieldOrNull ?: throw NoSuchFieldException("mMainThread")

    private fun declaredField(name: String): Field? = try {
        Activity::class.java.getDeclaredField(name).apply { isAccessible = true }
    } catch (t: Throwable) {
        null
    }

    private fun declaredMethod(name: String, vararg types: Class<*>): Method? = try {
        activityThreadClass?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (t: Throwable) {
        null
    }

    /**
     * Watches the activity being recreated: when it was destroyed without having been started
     * again and its old instance gets paused, the stop the framework skips on these levels is
     * queued for it.
     */
    class LifecycleCallbacks(aboutToRecreate: Activity) : Application.ActivityLifecycleCallbacks {

        /** The token of the instance being recreated, set (on the main thread) before the relaunch. */
        @Volatile
        var currentlyRecreatingToken: Any? = null

        private var activity: Activity? = aboutToRecreate
        private val recreatingHashCode: Int = aboutToRecreate.hashCode()
        private var started = false
        private var destroyed = false
        private var stopQueued = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            if (this.activity === activity) {
                started = true
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            if (destroyed && !stopQueued && !started && queueOnStopIfNecessary(activity)) {
                stopQueued = true
                currentlyRecreatingToken = null
            }
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (this.activity === activity) {
                this.activity = null
                destroyed = true
            }
        }

        private fun queueOnStopIfNecessary(activity: Activity): Boolean {
            return try {
                val token = activityThreadMap.get(activity)
                if (token !== currentlyRecreatingToken || activity.hashCode() != recreatingHashCode) {
                    false
                } else {
                    val activityThread = activityRecordMap.get(activity)
                    mainHandler.postAtFrontOfQueue {
                        try {
                            if (recordField != null) {
                                recordField.invoke(activityThread, token, false, "AppCompat recreation")
                            } else {
                                tokenField?.invoke(activityThread, token, false)
                            }
                        } catch (e: RuntimeException) {
                            // A failed stop of the old instance is the framework's own error: let
                            // it through; anything else only means the stop could not be queued.
                            if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) {
                                throw e
                            }
                        } catch (t: Throwable) {
                        }
                    }
                    true
                }
            } catch (t: Throwable) {
                false
            }
        }
    }
}

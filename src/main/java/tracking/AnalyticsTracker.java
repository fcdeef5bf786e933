/*
 * Collects screen views and user events and sends them to Firebase Analytics as named events with
 * a shared set of context parameters. The setters store section, state, source, request id and the
 * account flag in static fields, and baseParams copies whichever are set into each hit. Every hit
 * goes through dispatch, which either logs it at once or queues it. initFirebase, startTracking
 * and send drain the queue through flush. All public entry points that touch shared state are
 * synchronized on the class, so the queue and the fields change under one lock.
 */
package tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide analytics tracker. Screens report states (IfsAppState), actions report events
 * (IfsAppEvent); both go to Firebase Analytics together with the current section, source and
 * session values. Hits made before Firebase is initialised (or while tracking is paused) are
 * kept and sent by {@link #send()} or once tracking resumes.
 */
public final class AnalyticsTracker {

    /** Set from the enable_analytics flag at start-up; nothing is sent while false. */
    public static boolean analyticsEnabled = true;
    /** Whether the Adobe measurement reporter is configured too. */
    public static boolean adobeEnabled = false;
    /**
     * Created on first use by initFirebase or lazily by dispatch once a context is known; until
     * then hits are queued.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Holds the application context when there is one, so keeping it does not hold on to a screen.
     */
    private static Context context;
    private static Activity currentActivity;
    /**
     * False between stopTracking and the next startTracking; hits made in that window are queued,
     * not logged.
     */
    private static boolean tracking = true;
    private static Object section;
    private static Object state;
    private static String source;
    private static String productGuid;
    private static String requestId;
    private static boolean tinAccountSelected;
    private static Object currentUser;
    /**
     * Caps the queue. When it is full, the oldest hit is dropped first, so the 101st queued hit
     * pushes out the 1st and the newest 100 remain.
     */
    private static final int MAX_PENDING = 100;
    private static final List<Hit> pending = new ArrayList<>();

    private static final class Hit {
        final String name;
        final Bundle params;

        Hit(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private AnalyticsTracker() {
    }

    // ---- set-up -------------------------------------------------------------------------

    public static synchronized void initFirebase(Context ctx) {
        // The context is stored first, so dispatch can still create the Firebase instance later
        // even if this call returns early.
        setContext(ctx);
        if (firebaseAnalytics == null && ctx != null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
        }
        firebaseAnalytics.setAnalyticsCollectionEnabled(analyticsEnabled);
        // flush ignores the tracking flag, so hits queued while paused are sent here as well.
        flush();
    }

    public static synchronized void init(Activity activity) {
        // Firebase is set up only on the first call that brings an activity. Later calls just swap
        // the current activity.
        attachActivity(activity);
        if (firebaseAnalytics == null && activity != null) {
            initFirebase(activity);
        }
    }

    public static synchronized void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    // ---- activity / session lifecycle ---------------------------------------------------

    public static synchronized void attachActivity(Activity activity) {
        currentActivity = activity;
        setContext(activity);
    }

    /**
     * The wrappers below only forward to the lifecycle methods, so every name behaves the same.
     */
    public static void attach(Activity activity) {
        attachActivity(activity);
    }

    public static void setCurrentActivity(Activity activity) {
        attachActivity(activity);
    }

    public static synchronized void detachActivity() {
        currentActivity = null;
    }

    public static void detach() {
        detachActivity();
    }

    /**
     * Clears section, state and source for a fresh screen; the request id and the account flag are
     * kept.
     */
    public static synchronized void resetActivity(Activity activity) {
        attachActivity(activity);
        section = null;
        state = null;
        source = null;
    }

    public static synchronized void startTracking(Object owner) {
        if (owner instanceof Activity) {
            attachActivity((Activity) owner);
        } else if (owner instanceof Context) {
            setContext((Context) owner);
        }
        // The flag is set before flushing, so hits made by callers right after this are logged
        // directly.
        tracking = true;
        flush();
    }

    public static void beginTracking(Object owner) {
        startTracking(owner);
    }

    public static void startSession(Object owner) {
        startTracking(owner);
    }

    public static void register(Object owner) {
        startTracking(owner);
    }

    public static void resume(Object owner) {
        startTracking(owner);
    }

    public static void onActivityResumed(Object owner) {
        startTracking(owner);
    }

    public static synchronized void stopTracking() {
        // The activity is dropped too, so queued hits made while paused carry no screen_class.
        tracking = false;
        currentActivity = null;
    }

    public static void endTracking() {
        stopTracking();
    }

    public static void endSession() {
        stopTracking();
    }

    public static void unregister() {
        stopTracking();
    }

    public static void pause() {
        stopTracking();
    }

    public static void onActivityPaused() {
        stopTracking();
    }

    /**
     * Unlike stopTracking, this also forgets the section and the state.
     */
    public static synchronized void stop() {
        stopTracking();
        section = null;
        state = null;
    }

    // ---- context values -----------------------------------------------------------------

    public static synchronized void setSection(Object appSection) {
        section = appSection;
    }

    public static void setAppSection(Object appSection) {
        setSection(appSection);
    }

    public static synchronized void setState(Object appState) {
        state = appState;
    }

    public static void setAppState(Object appState) {
        setState(appState);
    }

    public static synchronized void enterAppState(IfsAppState appState) {
        // trackState sets the same state again, so the screen view carries it as both screen_name
        // and state.
        state = appState;
        trackState(appState);
    }

    public static synchronized void exitAppState() {
        // Later hits omit the state parameter until a new state is set.
        state = null;
    }

    public static synchronized void setSource(Object from) {
        // Stores only the simple class name of the given object, not its text; it stays until send
        // or resetActivity clears it.
        source = from == null ? null : from.getClass().getSimpleName();
    }

    public static synchronized void setProductGuid(String guid) {
        // The value reaches Firebase as the user id only if the instance already exists. The field
        // keeps it either way.
        productGuid = guid;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(guid);
        }
    }

    public static synchronized void setCurrentUser(Object user) {
        currentUser = user;
    }

    public static synchronized void setRequestId(String id) {
        requestId = id;
    }

    public static void setPendingRequest(String id) {
        setRequestId(id);
    }

    public static void trackRequestId(String id) {
        setRequestId(id);
    }

    public static void trackIdentifier(String id) {
        setRequestId(id);
    }

    public static synchronized void setTinAccountSelected(boolean selected) {
        tinAccountSelected = selected;
    }

    // ---- hits ---------------------------------------------------------------------------

    /** Reports a screen (state) in the current section. */
    public static synchronized void trackState(IfsAppState appState) {
        state = appState;
        final Bundle params = baseParams();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.valueOf(appState));
        dispatch(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public static synchronized void trackStateWithLabel(IfsAppState appState, String label) {
        state = appState;
        final Bundle params = baseParams();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.valueOf(appState));
        if (label != null) {
            params.putString("label", label);
        }
        dispatch(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /** Reports a user action; a state given here is reported as an event of that name. */
    public static synchronized void trackEvent(Object appEvent) {
        // A null event is ignored rather than sent as the text "null".
        if (appEvent == null) {
            return;
        }
        dispatch(eventName(appEvent), baseParams());
    }

    /** A state is reported as a screen. */
    public static void track(IfsAppState appState) {
        trackState(appState);
    }

    public static void track(IfsAppEvent appEvent) {
        trackEvent(appEvent);
    }

    public static void logEvent(IfsAppEvent appEvent) {
        trackEvent(appEvent);
    }

    public static synchronized void trackSection(IfsAppSection appSection) {
        section = appSection;
        final Bundle params = baseParams();
        // The section is set before the parameters are built, so the event carries the new
        // section.
        dispatch("section_view", params);
    }

    /** Sends every hit kept back so far. */
    public static synchronized void send() {
        flush();
        // Source is cleared even when flush could not send anything because Firebase is missing.
        source = null;
    }

    // ---- internals ----------------------------------------------------------------------

    private static String eventName(Object appEvent) {
        // Firebase event names: letters, digits and underscores, at most 40 characters.
        String name = String.valueOf(appEvent).replaceAll("[^A-Za-z0-9_]", "_");
        // Names not starting with a letter are prefixed. For example, "3DS" gives "e_3DS" and an
        // empty string gives "e_".
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            name = "e_" + name;
        }
        // The cut happens after the prefix, so a 45-character name keeps its first 40 characters.
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    private static Bundle baseParams() {
        final Bundle params = new Bundle();
        if (section != null) {
            params.putString("section", String.valueOf(section));
        }
        if (state != null) {
            params.putString("state", String.valueOf(state));
        }
        if (source != null) {
            params.putString("source", source);
        }
        if (currentActivity != null) {
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, currentActivity.getClass().getSimpleName());
        }
        // An empty request id is treated like an unset one and omitted.
        if (requestId != null && !requestId.isEmpty()) {
            params.putString("request_id", requestId);
        }
        // Always present, sent as "true" or "false".
        params.putString("tin_account", String.valueOf(tinAccountSelected));
        return params;
    }

    private static void dispatch(String name, Bundle params) {
        // With analytics off, hits are neither sent nor queued.
        if (!analyticsEnabled) {
            return;
        }
        if (firebaseAnalytics == null && context != null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        // A hit is queued when Firebase is still unavailable or tracking is paused.
        if (firebaseAnalytics == null || !tracking) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(new Hit(name, params));
            return;
        }
        firebaseAnalytics.logEvent(name, params);
    }

    private static void flush() {
        // With analytics off, the queue is left as it is, not cleared.
        if (firebaseAnalytics == null || !analyticsEnabled) {
            return;
        }
        for (final Hit hit : pending) {
            firebaseAnalytics.logEvent(hit.name, hit.params);
        }
        pending.clear();
    }

    /** Reports an event with its own parameters (name to value) besides the base ones. */
    public static synchronized void trackEvent(String name, java.util.Map<String, String> parameters) {
        final Bundle params = baseParams();
        for (java.util.Map.Entry<String, String> entry : parameters.entrySet()) {
            // Keys go through the same cleanup as event names; for example, "my key" becomes
            // "my_key".
            params.putString(eventName(entry.getKey()), entry.getValue());
        }
        dispatch(eventName(name), params);
    }
}

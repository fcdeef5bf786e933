package com.banking;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the device's part for the start command and the tests: starts the app from the manifest's launcher, runs
 * the services that the app starts, and follows the activities that it opens, letting time pass like a user who
 * waits.
 */
public final class AppDriver {

    /** The activity on top. */
    public Activity current;

    /** The activities started so far, oldest first (the device's back stack). */
    public final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();

    /** The finished activities that have been destroyed. */
    private final java.util.Set<Object> ended = new java.util.HashSet<>();

    /** Launches the manifest's launcher activity (after the manifest's content providers, as a device does). */
    public static AppDriver launch() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        // a new process: no session is left from an earlier start in this JVM (such as another test's MFA answer)
        app.session.SessionManager.instance = null;
        upTo = null;
        // nor notification coordinators, deposit model, deposit database or deposit terms prompt
        com.banking.bankinglibrary.notifications.ns.NSCoordinator.reset();
        com.banking.bankinglibrary.notifications.mais.MAISCoordinator.shutdown();
        // nor the signed-in menu of an earlier session, nor the event bus with an earlier start's screens on it
        com.banking.bankinglibrary.navigation.NavigationManager.clearCaches();
        com.banking.bankinglibrary.utils.Utils.featureStore = null;
        com.alvetec.rdcframework.model.DepositModel.instance = null;
        com.alvetec.rdcframework.model.RDCDatabase.instance = null;
        deposit.ui.DepositFragment.termsPrompted = false;
        // nor the unlock offer of an earlier sign-in (held to not show it twice)
        com.banking.bankinglibrary.epoxylogin.BiometricUtils.INSTANCE.setAlertDialog(null);
        // a phone is in touch mode (a person touches its screen): no view takes the focus of itself, as one does
        // when keys move it
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // nor the marketing prompt's schedule of an earlier device (its preferences, held by a singleton)
        java.lang.reflect.Field push = marketing.PushPreferences.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
        // a device's VM is Dalvik: Retrofit then hands its answers to the main thread, where the app's callbacks
        // touch their views (on this JVM it would call them on its network threads)
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppDriver.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // a device has an id (the app keys its stored user id with it)
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
        if (pi.providers != null) {
            for (ProviderInfo p : pi.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> pc = (Class<? extends ContentProvider>) Class.forName(p.name);
                Robolectric.buildContentProvider(pc).create(p);
            }
        }
        AppDriver d = new AppDriver();
        d.reopen();
        return d;
    }

    /**
     * Starts the app, waits for the login screen, types the user id and password and presses login; returns once
     * the login screen has gone (at most {@code seconds}). A user id of the demo pattern ("demo...") signs in
     * against the demo responses.
     */
    public static AppDriver login(String userId, String password, int seconds) throws Exception {
        AppDriver app = launch();
        app.waitForActivity(com.banking.bankinglibrary.activities.LoginActivity.class, 15);
        app.waitFor(1);
        ((android.widget.EditText) app.tap(com.banking.bankinglibrary.R.id.Edt_UserId)).setText(userId);
        ((android.widget.EditText) app.tap(com.banking.bankinglibrary.R.id.Edt_Password)).setText(password);
        app.view(com.banking.bankinglibrary.R.id.Btn_Login).performClick();
        for (int i = 0; i < 2 * seconds && app.current instanceof com.banking.bankinglibrary.activities.LoginActivity; i++) app.waitFor(1);
        return app;
    }

    /** Signs in as {@link #login} does and passes the post-login questions (location: not now) to the accounts screen (unlock offer: No Thanks). */
    public static AppDriver signIn(String userId, String password) throws Exception {
        return login(userId, password, 20).passPriming().refuseUnlock();
    }

    /** Passes the post-login questions (location: not now) once they show, to the accounts screen. */
    public AppDriver passPriming() throws Exception {
        waitForActivity(com.banking.bankinglibrary.activities.PostLoginConditionsActivity.class, 10);
        waitFor(1);
        tap(com.banking.bankinglibrary.R.id.refuse_foreground_location_access_button);
        waitForActivity(com.banking.bankinglibrary.activities.AccountDetailActivity.class, 10);
        return this;
    }

    /** Answers the first sign-in's unlock offer ("Use Face Unlock?") with No Thanks once it shows, where the sign-in asks it (within seconds). */
    public AppDriver refuseUnlock() throws Exception {
        for (int i = 0; i < 5 && !unlockOffered(); i++) waitFor(1);
        if (unlockOffered()) tap(com.banking.bankinglibrary.epoxylogin.BiometricUtils.INSTANCE.getAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        return this;
    }

    private static boolean unlockOffered() {
        android.app.AlertDialog offer = com.banking.bankinglibrary.epoxylogin.BiometricUtils.INSTANCE.getAlertDialog();
        return offer != null && offer.isShowing();
    }

    /** The texts of the shown text views on the screen on top, in layout order. */
    public java.util.List<String> texts() {
        return texts(current.getWindow().getDecorView());
    }

    /** The texts of the shown text views under {@code v}, in layout order. */
    public static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The bank's server answers as {@code responses} say (in the demo responses' format) ahead of the demo answers. */
    public static void answerFirst(String responses) throws Exception {
        com.di.httpsim.Parser.getInstance().parse(responses + new String(RuntimeEnvironment.getApplication().getAssets()
                .open("httpsim-demo-responses.cfg").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The requests the app has sent since the log was last cleared (its "Network" log lines, "GET /path ..."). */
    public static java.util.List<String> requests() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) if ("Network".equals(item.tag)) out.add(item.msg);
        return out;
    }

    /**
     * Opens the session's navigation item {@code name} (its id or feature id) as a person would: presses its tab
     * (by its shown label) or, through the More tab, the More page's row (or its settings icon); fails where no
     * shown tab or row leads to it.
     */
    public void navigate(String name) {
        com.banking.bankinglibrary.model.JSON.navigation.item.Item item = com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.findItem(name);
        // an item of a menu group's page (a group listed in another group) is known by its id
        if (item == null) item = com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.getItemById(name);
        if (item == null) throw new AssertionError("the session's menu has no item " + name);
        String label = item.fetchLabel();
        try {
            View bar = view(com.banking.bankinglibrary.R.id.bottom_nav_include);
            if (bar == null || !bar.isShown()) throw new AssertionError("no tab bar shown on " + current.getClass().getName() + " to open " + name);
            View tab = shown(bar, label);
            if (tab != null) {
                tapParent(tab);
                return;
            }
            if (!(current instanceof com.banking.bankinglibrary.activities.MoreOptionsActivity)) {
                java.util.List<com.banking.bankinglibrary.model.JSON.navigation.item.Item> tabs = com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.getTabItems();
                View more = shown(bar, tabs.get(tabs.size() - 1).fetchLabel());
                if (more == null) throw new AssertionError("no tab " + label + " nor More shown: " + texts(bar));
                tapParent(more);
                waitForActivity(com.banking.bankinglibrary.activities.MoreOptionsActivity.class, 5);
                waitFor(1);
            }
            // the More page's rows (scrolled through) or its icons (settings) named by their description
            View row = seek(com.banking.bankinglibrary.R.id.more_recycler_view, label);
            // else the row of a menu group that lists it, which opens the group's page of rows
            for (com.banking.bankinglibrary.model.JSON.navigation.item.Item group : com.banking.bankinglibrary.navigation.NavigationManager.loggedInNavigationItems.values()) {
                if (row != null) break;
                java.util.List<String> ids = group instanceof com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
                        ? ((com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem) group).getItemIds() : null;
                View groupRow = ids != null && ids.contains(item.getId()) ? seek(com.banking.bankinglibrary.R.id.more_recycler_view, group.fetchLabel()) : null;
                if (groupRow == null) continue;
                tapParent(groupRow);
                waitForActivity(com.banking.bankinglibrary.activities.LandingPageActivity.class, 5);
                waitFor(1);
                row = seek(com.banking.bankinglibrary.R.id.landing_page_recycler_view, label);
            }
            if (row == null) throw new AssertionError("no tab or More row \"" + label + "\" leads to " + name + ": " + texts());
            tapParent(row);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with {@code text} (or so described) on the screen, its list {@code listId} scrolled through from the top. */
    private View seek(int listId, String text) {
        android.view.ViewGroup list = view(listId);
        if (list != null) list.scrollBy(0, -100000);
        ShadowLooper.idleMainLooper();
        View v = shown(current.getWindow().getDecorView(), text);
        while (v == null && list != null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
            ShadowLooper.idleMainLooper();
            v = shown(current.getWindow().getDecorView(), text);
        }
        return v;
    }

    /** Taps {@code v}, or where it takes no tap itself, its tappable parent. */
    private void tapParent(View v) throws Exception {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** The shown view under {@code v} with the text {@code text} (else one that it describes, such as an icon). */
    private static View shown(View v, String text) {
        View f = find(v, text);
        return f != null ? f : described(v, text);
    }

    private static View described(View v, String text) {
        if (v.isShown() && text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = described(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Lets up to {@code seconds} of time pass in quarter-second steps, running started services and following started activities. */
    public AppDriver waitFor(double seconds) throws Exception {
        for (int i = 0; i < seconds * 4; i++) {
            runStartedServices();
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            // the wall clock (System.currentTimeMillis, which the app's own timers read) passes too, and background
            // threads (request queues, executors) post their results meanwhile
            Thread.sleep(250);
            ShadowLooper.idleMainLooper();
            runStartedServices();
            if (upTo != null) goUp();
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                org.robolectric.shadows.ShadowActivity.IntentForResult asked;
                do {
                    asked = Shadows.shadowOf(current).getNextStartedActivityForResult();
                } while (asked != null && asked.intent != next && !asked.intent.filterEquals(next));
                Activity caller = current;
                current = start(next);
                // with FLAG_ACTIVITY_FORWARD_RESULT the started activity hands its result to the one its starter owed it to
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && forResult.containsKey(caller)) forResult.put(current, forResult.remove(caller));
                else if (asked != null) forResult.put(current, new Object[] {caller, asked.requestCode});
            } else if (current.isFinishing()) {
                // back to the activity below, as the device does when the top one finishes: the top one pauses, the
                // one below starts again; one started for a result hands its result to the activity that asked for it
                // (so does one below it that finished meanwhile), which then resumes
                pauseCurrent();
                int below = stack.size() - 1;
                while (below >= 0 && stack.get(below).get().isFinishing()) below--;
                if (below >= 0) restartIfStopped(stack.get(below));
                handBackResult(current);
                for (int j = stack.size() - 1; j > below; j--) handBackResult(stack.get(j).get());
                if (below >= 0) { current = stack.get(below).get(); resumeIfPaused(stack.get(below)); }
            }
            // the activities under the one on top no longer show: the device stops them (the app's screens are all
            // opaque) and destroys those that finished
            for (org.robolectric.android.controller.ActivityController<? extends Activity> c : stack) {
                if (c.get() == current) continue;
                stop(c);
                if (c.get().isFinishing() && ended.add(c)) c.destroy();
            }
        }
        return this;
    }

    /** Presses the device's Back key on the screen on top, or its dialog in front (its key down and up, as the device sends them). */
    public void back() throws Exception {
        android.app.Dialog front = front(current);
        android.view.Window.Callback to = front != null ? front : current;
        to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        waitFor(1);
    }

    /** Taps the app's launcher icon (again, once Back has closed its screens: the process and its state stay). */
    public void reopen() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        current = start(launch);
    }

    /**
     * Waits until the activity on top is of the given class, for at most {@code seconds} (twice that, as a loaded
     * machine answers later; it returns as soon as the activity shows).
     */
    public <T extends Activity> T waitForActivity(Class<T> cls, int seconds) throws Exception {
        for (int i = 0; i < 2 * seconds && !cls.isInstance(current); i++) waitFor(1);
        if (!cls.isInstance(current)) throw new AssertionError("expected " + cls.getName() + ", on top: " + current.getClass().getName());
        return cls.cast(current);
    }

    /**
     * Starts the activity of {@code intent}; with FLAG_ACTIVITY_CLEAR_TOP, SINGLE_TOP or REORDER_TO_FRONT a running
     * activity of that class gets the intent (onNewIntent) and comes to the front instead.
     */
    private Activity start(Intent intent) throws Exception {
        int front = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        if ((intent.getFlags() & front) != 0) {
            for (int j = stack.size() - 1; j >= 0; j--) {
                Activity a = stack.get(j).get();
                if (!a.isFinishing() && a.getClass().getName().equals(intent.getComponent().getClassName())) {
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        for (int k = j + 1; k < stack.size(); k++) stack.get(k).get().finish();
                    }
                    if (a != current) pauseCurrent();
                    restartIfStopped(stack.get(j));
                    stack.get(j).newIntent(intent);
                    resumeIfPaused(stack.get(j));
                    return a;
                }
            }
        }
        pauseCurrent();
        // with FLAG_ACTIVITY_CLEAR_TASK (and NEW_TASK) the activities of the task end and the new one is its root
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (org.robolectric.android.controller.ActivityController<? extends Activity> c : stack) c.get().finish();
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(c);
        return c.get();
    }

    /** The up intent the activity on top navigated up to (Activity.navigateUpTo), which {@link #waitFor} carries out. */
    private static Intent upTo;

    /**
     * Navigates up as the device does: the activities above the up intent's activity in the task end; that one, of the
     * standard launch mode and the intent without FLAG_ACTIVITY_CLEAR_TOP, ends too and starts anew from the intent,
     * else it gets the intent.
     */
    private void goUp() throws Exception {
        Intent up = upTo;
        upTo = null;
        int j = stack.size() - 1;
        while (j >= 0 && (stack.get(j).get() == current || stack.get(j).get().isFinishing() || !stack.get(j).get().getClass().getName().equals(up.getComponent().getClassName()))) j--;
        if (j < 0) throw new AssertionError("no " + up.getComponent().getClassName() + " under " + current.getClass().getName() + " to go up to");
        for (int k = j + 1; k < stack.size(); k++) stack.get(k).get().finish();
        Activity parent = stack.get(j).get();
        if (parent.getPackageManager().getActivityInfo(parent.getComponentName(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_MULTIPLE
                && (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) parent.finish();
        current = start(parent.isFinishing() ? up : new Intent(up).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** The activities started for a result: the activity that asked and its request code. */
    private final java.util.Map<Activity, Object[]> forResult = new java.util.IdentityHashMap<>();

    /** The activities paused because another one came on top of them (as a device pauses a covered screen). */
    private final java.util.Set<Activity> paused = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The paused activities stopped because another one covers them (as a device stops a screen it no longer shows). */
    private final java.util.Set<Activity> stopped = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Hands the result of a finished activity that was started for a result to the activity that asked for it. */
    private void handBackResult(Activity done) {
        Object[] asked = forResult.remove(done);
        if (asked != null) {
            Shadows.shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1],
                    Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
        }
    }

    /** Pauses the activity on top before another one covers it. */
    private void pauseCurrent() {
        for (int j = stack.size() - 1; j >= 0; j--) {
            if (stack.get(j).get() == current) pause(stack.get(j));
        }
    }

    private void pause(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed() && paused.add(c.get())) c.pause();
    }

    /** Stops a covered activity (pausing it first where it still runs). */
    private void stop(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
        pause(c);
        if (!c.get().isDestroyed() && stopped.add(c.get())) c.stop();
    }

    /** Starts a stopped activity again (onRestart, onStart) once it comes back on top. */
    private void restartIfStopped(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
        if (stopped.remove(c.get())) c.restart();
    }

    /** Resumes an activity paused by {@link #pauseCurrent} once it is on top again. */
    private void resumeIfPaused(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
        if (paused.remove(c.get())) c.resume();
    }

    /**
     * Taps the view {@code id} of the screen on top as a person would: scrolled into sight where it sits in a
     * scrolling parent, it must be shown, enabled and of a non-zero size within the 360x640dp screen.
     */
    public <V extends View> V tap(int id) throws Exception {
        V v = view(id);
        if (v == null) throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current.getClass().getName());
        return tap(v);
    }

    /** Taps {@code v} as {@link #tap(int)} does (a field takes the focus, as under a finger), and lets the screen answer. */
    public <V extends View> V tap(V v) throws Exception {
        seen(v);
        if (v.isFocusableInTouchMode()) v.requestFocus();
        v.performClick();
        ShadowLooper.idleMainLooper();
        return v;
    }

    /**
     * Types {@code text} into the field {@code id} and presses the keyboard's action key {@code action} (an
     * EditorInfo.IME_ACTION_ value), as a person does; the field must show as {@link #tap(int)} asks.
     */
    public android.widget.EditText type(int id, String text, int action) throws Exception {
        android.widget.EditText field = tap(id);
        field.setText(text);
        field.onEditorAction(action);
        ShadowLooper.idleMainLooper();
        return field;
    }

    /** Presses {@code v} long, as a person does to open its menu; it must show as {@link #tap(int)} asks. */
    public void longPress(View v) {
        seen(v);
        v.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails unless {@code v}, scrolled into sight, is shown, enabled, sized and on the screen, and no dialog of its
     * screen stands in front of it (unless it is in the one in front), as a tap needs.
     */
    public static void seen(View v) {
        String name = v.toString();
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        android.graphics.Rect r = new android.graphics.Rect();
        android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (!v.isEnabled()) throw new AssertionError(name + " is not enabled");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new AssertionError(name + " has no size: " + v.getWidth() + "x" + v.getHeight());
        if (!v.getGlobalVisibleRect(r) || r.left >= m.widthPixels || r.top >= m.heightPixels || r.isEmpty())
            throw new AssertionError(name + " is not on the screen: " + r);
        android.app.Dialog front = front(activity(v.getContext()));
        if (front != null && front.getWindow().getDecorView() != v.getRootView()) throw new AssertionError(name + " is behind a dialog: " + texts(front.getWindow().getDecorView()));
    }

    /** Fails unless each of {@code views} is on the screen and no two of them are drawn over each other. */
    public static void apart(View... views) {
        android.graphics.Rect[] at = new android.graphics.Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            if (!views[i].isShown() || !views[i].getGlobalVisibleRect(at[i] = new android.graphics.Rect())) throw new AssertionError(views[i] + " is not on the screen");
            for (int j = 0; j < i; j++) if (android.graphics.Rect.intersects(at[i], at[j])) throw new AssertionError(views[i] + " at " + at[i] + " over " + views[j] + " at " + at[j]);
        }
    }

    /** Fails unless {@code text}'s words read on {@code background} (a colour): contrast 3:1 at least. */
    public static void readsOn(android.widget.TextView text, android.graphics.drawable.Drawable background) {
        int words = text.getCurrentTextColor(), under = ((android.graphics.drawable.ColorDrawable) background).getColor();
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(words, under);
        if (contrast < 3) throw new AssertionError("\"" + text.getText() + "\" " + Integer.toHexString(words) + " on " + Integer.toHexString(under) + ": contrast " + contrast);
    }

    /** Fails unless {@code bar}'s title is seen reading {@code words} on the bar and each icon's filter tints it in the title's colour. */
    public static void barReads(androidx.appcompat.widget.Toolbar bar, String words, android.graphics.ColorFilter... icons) {
        android.widget.TextView title = bar.findViewById(com.banking.bankinglibrary.R.id.toolbar_title);
        seen(title);
        org.junit.Assert.assertEquals(words, title.getText().toString());
        readsOn(title, bar.getBackground());
        android.graphics.ColorFilter titles = new android.graphics.PorterDuffColorFilter(title.getCurrentTextColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
        for (android.graphics.ColorFilter icon : icons) org.junit.Assert.assertEquals(titles, icon);
    }

    /** The showing dialog of {@code screen} that was shown last (the one in front), or null. */
    public static android.app.Dialog front(Activity screen) {
        android.app.Dialog front = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing() && activity(d.getContext()) == screen) front = d;
        return front;
    }

    /** The activity that {@code c} (a view's or a dialog's context) wraps. */
    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Taps the row of the list {@code listId} that shows {@code text}, the list scrolled through from the top as a
     * person scrolls; fails unless the row shows on the screen and its item takes a tap.
     */
    public View tapRow(int listId, String text) throws Exception {
        android.widget.AbsListView list = view(listId);
        if (list == null) throw new AssertionError("no list " + current.getResources().getResourceEntryName(listId) + " on " + current.getClass().getName());
        return tapRow(list, text);
    }

    /** Taps the row of {@code list} that shows {@code text}, as {@link #tapRow(int, String)} does. */
    public View tapRow(android.widget.AbsListView list, String text) throws Exception {
        list.scrollListBy(-100000);
        ShadowLooper.idleMainLooper();
        View row = null;
        while (true) {
            for (int i = 0; i < list.getChildCount() && row == null; i++) if (find(list.getChildAt(i), text) != null) row = list.getChildAt(i);
            if (row != null || !list.canScrollList(1)) break;
            list.scrollListBy(Math.max(1, list.getHeight() / 2));
            ShadowLooper.idleMainLooper();
        }
        if (row == null) throw new AssertionError("no row \"" + text + "\" in " + list + ": " + texts(list));
        int pos = list.getPositionForView(row);
        seen(row);
        if (!list.getAdapter().isEnabled(pos)) throw new AssertionError("row \"" + text + "\" takes no tap");
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        ShadowLooper.idleMainLooper();
        return row;
    }

    /**
     * Taps the row of the RecyclerView {@code list} that shows {@code text}, the list scrolled through from the top
     * as a person scrolls: the row's view that takes the tap, from the words up to the row; fails unless the row
     * shows on the screen and takes a tap. Returns the row.
     */
    public View tapRow(androidx.recyclerview.widget.RecyclerView list, String text) throws Exception {
        list.scrollBy(0, -100000);
        ShadowLooper.idleMainLooper();
        View words = null;
        while (true) {
            for (int i = 0; i < list.getChildCount() && words == null; i++) words = find(list.getChildAt(i), text);
            if (words != null || !list.canScrollVertically(1)) break;
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            ShadowLooper.idleMainLooper();
        }
        if (words == null) throw new AssertionError("no row \"" + text + "\" in " + list + ": " + texts(list));
        View v = words;
        while (!v.isClickable() && v.getParent() != list) v = (View) v.getParent();
        View row = v;
        while (row.getParent() != list) row = (View) row.getParent();
        if (!v.isClickable()) throw new AssertionError("row \"" + text + "\" takes no tap");
        tap(v);
        return row;
    }

    /**
     * Taps the action bar's item {@code itemId} of the screen on top: its button where the bar shows it, else the
     * bar's overflow button and then the item; fails where the bar shows neither or the item is hidden or disabled.
     */
    public void tapMenu(int itemId) throws Exception {
        View button = current.getWindow().getDecorView().findViewById(itemId);
        if (button != null && button.isShown()) {
            tap(button);
            return;
        }
        android.view.Menu menu = Shadows.shadowOf(current).getOptionsMenu();
        android.view.MenuItem item = menu == null ? null : menu.findItem(itemId);
        String name = itemId > 0x7f000000 ? current.getResources().getResourceEntryName(itemId) : String.valueOf(itemId);
        if (item == null || !item.isVisible() || !item.isEnabled()) throw new AssertionError("no shown, enabled menu item " + name + " on " + current.getClass().getName());
        View overflow = described(current.getWindow().getDecorView(), "More options");
        if (overflow == null) throw new AssertionError("menu item " + name + " neither shows in the bar nor under an overflow button");
        tap(overflow);
        Shadows.shadowOf(current).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the shown view whose text is {@code text} (or, where it takes no tap itself, its tappable parent). */
    public View tapText(String text) throws Exception {
        View v = find(current.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown on " + current.getClass().getName() + ": " + texts());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return tap(v);
    }

    /** Picks the item {@code title} of the popup menu that shows (a row's options menu), as a person's tap does. */
    public void tapPopup(String title) throws Exception {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null || !Shadows.shadowOf(popup).isShowing()) throw new AssertionError("no popup menu shows");
        for (int i = 0; i < popup.getMenu().size(); i++) {
            android.view.MenuItem item = popup.getMenu().getItem(i);
            if (!title.contentEquals(item.getTitle()) || !item.isVisible() || !item.isEnabled()) continue;
            popup.getMenu().performIdentifierAction(item.getItemId(), 0);
            popup.dismiss();
            ShadowLooper.idleMainLooper();
            return;
        }
        throw new AssertionError("no shown, enabled item \"" + title + "\" in the popup menu");
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        return (V) current.findViewById(id);
    }

    private static void runStartedServices() throws Exception {
        Intent s;
        while ((s = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (s.getComponent() == null) continue;
            @SuppressWarnings("unchecked")
            Class<? extends Service> sc = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            Robolectric.buildService(sc, s).create().startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The tab host as on a device: Robolectric's own TabHost shadow lays the tab words over the screen outside the tab
     * widget (getTabWidget() null) and gives them no tap; these shadows
     * (robolectric.properties) let android.widget.TabHost run.
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class DeviceTabHost extends org.robolectric.shadows.ShadowViewGroup {}

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class DeviceTabSpec {}

    /** Up navigation, which Robolectric leaves undone (Activity.navigateUpTo), goes to the device ({@link #goUp}). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class DeviceActivity extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.Implementation
        protected boolean navigateUpTo(Intent up) {
            upTo = up;
            return true;
        }
    }
}

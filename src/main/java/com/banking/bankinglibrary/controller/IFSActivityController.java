package com.banking.bankinglibrary.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.navigation2.AppState;
import app.session.SessionManager;
import host.HostActivity;
import tabs.ContextReleaser;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: it owns the action bar wrapper (the screen's navigation bar), sets up
 * the content layout and registers the fragments that live in it, routes the header (action bar)
 * actions and the requests its fragments send through {@link BaseFragment.FragmentHost}, and shows
 * error dialogs.
 */
public abstract class IFSActivityController extends InjectableActivity
        implements BaseFragment.FragmentHost, HostActivity {

    /** Request a fragment or screen sends for the signed-in header (logout shown). */
    public static final int REQUEST_HEADER_LOGGED_IN = 0;

    /** Request a screen sends for the signed-out header. */
    public static final int REQUEST_HEADER_LOGGED_OUT = 4;

    /** Set while one of the app's screens is starting another, read by the fragments. */
    public static boolean isRunning = false;

    /** True on tablet layouts (two panes). */
    public static boolean tabletMode = false;

    /** True while one of the app's screens is resumed. */
    public static boolean isForeground = false;

    /** Handler of the screen in front; push messages ask it to refresh the badge counters. */
    public static RefreshHandler refreshHandler;

    /** Unread message count shown on the badges of the header and the home toolbar. */
    public static int badgeCount = 0;

    /** The action bar of the screen. */
    public ActionBarWrapper actionBarWrapper;

    /** The screen's navigation bar: the same bar as {@link #actionBarWrapper}. */
    public ActionBarWrapper navigationBar;

    /** A screen opened from the bottom navigation menu is a root screen: no back, logout asked. */
    public boolean isLocked = false;

    public boolean isPaused = false;

    /** Set when the session timed out while this screen was in the background. */
    public boolean isTimedOut = false;

    /** Set while the screen opens a feature picked from the menu (the SSO browser then shows it as a toolbar launch). */
    public boolean navigatingFromMenu = false;

    /** What must let go of this screen when it is destroyed (e.g. the custom tabs binding); created on first use. */
    public ArrayList<ContextReleaser> onDestroyListeners;

    /** Last header request (see {@link #handleRequest(int)}). */
    public int headerRequest = REQUEST_HEADER_LOGGED_IN;

    /** Fragment whose dialogs the screen shows through {@link #showDialog(int)}. */
    public BaseFragment dialogFragment;

    /** The fragments of the content layout, by container (view) id. */
    public final SparseArray<Fragment> fragments = new SparseArray<>();

    /** The screen's bottom navigation (tab) bar, looked up when the content layout is set; null when it has none. */
    public View bottomNav;

    /** The screen's content (the view or layout given to setContentLayout / setupContentLayout). */
    public View contentView;

    /** The part of the layout shown only to a signed-in user: the navigation (tab) bar; null when none. */
    public View loggedInView;

    /** The screen's app bar toolbar (R.id.toolbar) set up with the content layout; null when the layout has none. */
    public androidx.appcompat.widget.Toolbar toolbar;

    /** Set by a screen that handles back itself (in onKeyDown); it then also disables {@link #backPressedHandler}. */
    public boolean handlesBackNavigation = false;

    /**
     * Back, registered on the screen's back dispatcher in onCreate: the screen's fragment gets it
     * first (BankingFragment.onKeyAction: the logout question on a locked root screen, the back
     * stack on the others); when no fragment takes it, the default back (finish) runs.
     */
    public final OnBackPressedCallback backPressedHandler = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Fragment fragment = getFragmentAt(getCurrentFragmentId());
            if (fragment instanceof BaseFragment
                    && ((BaseFragment) fragment).onKeyAction(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
                return;
            }
            setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
            setEnabled(!handlesBackNavigation);
        }
    };

    public static int getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.appContext = getApplicationContext();
        Utils.lastCreatedActivity = new java.lang.ref.WeakReference<>(this);
        tabletMode = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        if (savedInstanceState != null) {
            isLocked = savedInstanceState.getBoolean("IS_LOCKED", false);
        }
        actionBarWrapper = new ActionBarWrapper(this);
        navigationBar = actionBarWrapper;
        getOnBackPressedDispatcher().addCallback(this, backPressedHandler);
        applyTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        isRunning = false;
        isForeground = true;
        refreshHandler = new RefreshHandler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        isForeground = false;
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        if (refreshHandler != null && refreshHandler.controller == this) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (onDestroyListeners != null) {
            for (ContextReleaser listener : onDestroyListeners) {
                listener.release(this);
            }
            onDestroyListeners.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_LOCKED", isLocked);
    }

    /** Applies the FI's colours to the screen; screens with their own look override it. */
    public void applyTheme() {
        if (actionBarWrapper != null) {
            actionBarWrapper.applyColors();
        }
    }

    /**
     * Sets the screen's layout. {@code withoutNavigation} marks the screens shown before sign-in
     * (no navigation bar); {@code fragmentIds} are the containers of the layout whose fragments the
     * screen registers.
     */
    public void setupContentLayout(int layoutResId, boolean withoutNavigation, int... fragmentIds) {
        setContentView(layoutResId);
        bottomNav = findViewById(R.id.bottom_nav_include);
        contentView = ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        findLayoutViews();
        if (withoutNavigation && actionBarWrapper != null) {
            actionBarWrapper.setVisible(false);
        }
        if (fragmentIds != null) {
            for (int id : fragmentIds) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(id);
                if (fragment != null) {
                    registerFragment(fragment, id);
                }
            }
        }
        fillBottomNav();
    }

    /** Sets {@code view} as the screen's content, with its navigation (as setupContentLayout does for a layout id). */
    public void setContentLayout(View view) {
        setContentView(view);
        contentView = view;
        bottomNav = findViewById(R.id.bottom_nav_include);
        findLayoutViews();
        if (actionBarWrapper != null) {
            actionBarWrapper.setVisible(true);
        }
        fillBottomNav();
    }

    /**
     * Fills the tab bar of a signed-in screen once from the session's tab items (label, icon), marks the item
     * the screen stands for, and opens a pressed item with {@link NavigationManager#navigateTo}.
     */
    private void fillBottomNav() {
        if (!(bottomNav instanceof BottomNavigationView) || !SessionManager.getInstance().loggedIn) {
            return;
        }
        BottomNavigationView bar = (BottomNavigationView) bottomNav;
        if (bar.getMenu().size() > 0) {
            return;
        }
        final List<Item> tabs = NavigationManager.getTabItems();
        StaticNavigationItem own = getNavigationItem();
        bar.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        for (int i = 0; i < tabs.size() && i < bar.getMaxItemCount(); i++) {
            Item tab = tabs.get(i);
            android.graphics.drawable.Drawable icon = tab.getDefaultDrawable();
            bar.getMenu().add(Menu.NONE, i, i, tab.fetchLabel())
                    .setIcon(icon != null ? icon : androidx.core.content.ContextCompat.getDrawable(this, R.drawable.public_default_icon));
            StaticNavigationItem tabItem = AppState.findStaticItem(tab);
            // a business tab or screen (BMA_...) stands for the same screen or tab as its consumer twin
            if (own != null && tabItem != null && (tabItem == own || tabItem.name().equals("BMA_" + own.name())
                    || own.name().equals("BMA_" + tabItem.name()))) {
                bar.setSelectedItemId(i);
            }
        }
        // the screen's own item stays marked: the pressed one opens its own screen
        bar.setOnItemSelectedListener(menuItem -> {
            NavigationManager.navigateTo(this, tabs.get(menuItem.getItemId()));
            return false;
        });
    }

    /** Looks up the toolbar and the signed-in part of a newly set content layout. */
    private void findLayoutViews() {
        View toolbarView = findViewById(R.id.toolbar);
        toolbar = toolbarView instanceof androidx.appcompat.widget.Toolbar ? (androidx.appcompat.widget.Toolbar) toolbarView : null;
        loggedInView = bottomNav;
    }

    /** The screen's navigation tab bar (the bottom navigation); null when the layout has none. */
    public View getTabsView() {
        return bottomNav;
    }

    /** Shows or hides the bottom navigation (e.g. while the keyboard is up). */
    public void setNavigationVisibility(int visibility) {
        if (bottomNav != null) {
            bottomNav.setVisibility(visibility);
        }
    }

    /** Shows ({@link View#VISIBLE}) or hides the screen's standard toolbar (action bar). */
    public void setToolbarVisibility(int visibility) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setVisible(visibility == View.VISIBLE);
        }
    }

    /** The user leaves the screen (e.g. its close action). */
    public void onExit() {
        finish();
    }

    /** The screen's flow was cancelled with {@code code}. */
    public void onCancel(int code) {
        finish();
    }

    /** Shows or hides the up (back) arrow of the screen's toolbar. */
    public void setBackButtonVisible(boolean visible) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setHomeVisible(visible);
        }
    }

    /** The action bar rebuilt its custom view; screens re-bind the views they keep in it. */
    public void onActionRefresh() {
    }

    /** Sets a content view on a screen without navigation bar. */
    public void setContentViewWithoutNav(View view) {
        setContentView(view);
        if (actionBarWrapper != null) {
            actionBarWrapper.setVisible(false);
        }
    }

    /**
     * A request from the screen or one of its fragments. 0 and 4 choose the header (signed in:
     * logout item shown; signed out: hidden); the options menu is rebuilt.
     */
    @Override
    public void handleRequest(int requestCode) {
        headerRequest = requestCode;
        invalidateOptionsMenu();
    }

    /**
     * A fragment asks for its dialog {@code requestCode} (see {@link BaseFragment#sendResultToHost});
     * the bundle names the fragment ("Caller Fragment"), which builds the dialog in createDialog.
     */
    @Override
    public void onFragmentResult(int requestCode, Bundle bundle) {
        String caller = bundle != null ? bundle.getString("Caller Fragment") : null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getClass().getName().equals(caller)) {
                dialogFragment = (BaseFragment) fragment;
                if (!isFinishing()) {
                    showDialog(requestCode);
                }
                return;
            }
        }
    }

    /** The navigation item (tab / menu entry) this screen stands for; null when none. */
    public StaticNavigationItem getNavigationItem() {
        return null;
    }

    /** True on the screens of the bill pay flow (see BankingFragment.handleIntent). */
    public boolean isBillPayScreen() {
        return false;
    }

    /** Title of the screen as shown in its header. */
    public String getTitleLabel() {
        CharSequence title = getTitle();
        return title != null ? title.toString() : null;
    }

    /** The header's logout entry (the sign-in flow relabels it "start over"; some screens hide it). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_header_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** The signed-out header hides the logout item; the wrapper gets the built menu and puts its items' states on it. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (headerRequest == REQUEST_HEADER_LOGGED_OUT) {
            Utils.hideLogoutActions(menu);
        }
        actionBarWrapper.menu = menu;
        for (int i = 0; i < actionBarWrapper.itemStates.size(); i++) {
            MenuItem item = menu.findItem(actionBarWrapper.itemStates.keyAt(i));
            if (item != null) {
                item.setVisible(actionBarWrapper.itemStates.valueAt(i).visible).setEnabled(actionBarWrapper.itemStates.valueAt(i).enabled);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** A header (action bar) item was pressed; true when handled. */
    public boolean onHeaderAction(int action) {
        if (action == R.id.app_header_logout) {
            onLogoutRequested(0);
            return true;
        }
        if (action == android.R.id.home) {
            if (isLocked) {
                return false;
            }
            onBackPressed();
            return true;
        }
        return false;
    }

    /** A menu item that is not a header action; true when handled. */
    public boolean handleMenuItem(int itemId) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (onHeaderAction(itemId) || handleMenuItem(itemId)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The screen's own logout (its logout icon or button): the logout question while the session is active, else the logout. */
    public void resetNavSelection() {
        BankingFragment fragment = bankingFragment();
        if (fragment != null) {
            fragment.askLogout();
        }
    }

    /** The screen's first BankingFragment; null when it has none. */
    BankingFragment bankingFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BankingFragment) {
                return (BankingFragment) fragment;
            }
        }
        return null;
    }

    /** The user asked to log out from this screen: its current fragment logs out, or its BankingFragment where a header's is current. */
    public void onLogoutRequested(int reason) {
        Fragment fragment = getFragmentAt(getCurrentFragmentId());
        if (!(fragment instanceof BankingFragment)) {
            fragment = bankingFragment();
        }
        if (fragment instanceof BankingFragment) {
            ((BankingFragment) fragment).logoutWithDefaults();
        } else {
            finish();
        }
    }

    /** Called after the registered fragments changed. */
    public void notifyFragmentsUpdated() {
        updateAccessibilityFocus();
    }

    /** Hook for screens that stack fragments: move the accessibility focus to the one in front. */
    public void updateAccessibilityFocus() {
    }

    /** The user tapped logout in the action bar / toolbar: the logout is asked for. */
    public void onLogoutClicked() {
        onLogoutRequested(0);
    }

    /** A child fragment asks the screen to close. */
    public void onCloseRequested(int requestCode) {
        finish();
    }

    // region fragments

    /** A new intent for the running screen (FLAG_ACTIVITY_CLEAR_TOP / SINGLE_TOP) goes to its fragments' onServiceIntent. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i) instanceof BaseFragment) {
                ((BaseFragment) fragments.valueAt(i)).onServiceIntent(intent);
            }
        }
    }

    public void registerFragment(Fragment fragment, int id) {
        fragments.put(id, fragment);
        onFragmentAdded(fragment);
    }

    /** A fragment was added to (registered in) the screen; screens keep references to the fragments they host. */
    public void onFragmentAdded(Fragment fragment) {
    }

    /** The fragment registered for (or shown in) the container {@code id}. */
    public Fragment getFragmentAt(int id) {
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(id);
        }
        return fragment;
    }

    public void removeFragment(int id) {
        fragments.remove(id);
    }

    /**
     * Adds {@code fragment} to the container {@code containerId} and registers it; a fragment that is already added
     * (one that survived recreation) is only registered.
     */
    public void addFragment(Fragment fragment, int containerId) {
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
        registerFragment(fragment, containerId);
        notifyFragmentsUpdated();
    }

    /**
     * Shows {@code fragment} in the container {@code containerId} on the back stack: on top of the
     * current one when {@code overCurrent}, else in its place.
     */
    public void addFragmentWithBack(Fragment fragment, int containerId, boolean overCurrent) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (overCurrent) {
            transaction.add(containerId, fragment);
        } else {
            transaction.replace(containerId, fragment);
        }
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        registerFragment(fragment, containerId);
        notifyFragmentsUpdated();
    }

    int getCurrentFragmentId() {
        return fragments.size() > 0 ? fragments.keyAt(fragments.size() - 1) : View.NO_ID;
    }

    // endregion

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows an error; BACK closes the screen, SESSION_TIMEOUT logs out, DISMISS only closes it. */
    public void showErrorDialog(ErrorStatus errorStatus) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ErrorDialogFragment.createWithStatus(errorStatus, action -> {
            if (action == ErrorStatus.Action.BACK) {
                finish();
            } else if (action == ErrorStatus.Action.SESSION_TIMEOUT) {
                onLogoutRequested(2);
            }
        }).show(getSupportFragmentManager(), ErrorDialogFragment.class.getName());
    }

    public void showAlertDialog(String message, String title) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    /**
     * The numbered dialogs of the screen are built by {@link #dialogFragment}; until a fragment has asked for one,
     * by the screen's content fragment (one that calls the screen's showDialog itself).
     */
    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        if (dialogFragment == null && getFragmentAt(getCurrentFragmentId()) instanceof BaseFragment) {
            dialogFragment = (BaseFragment) getFragmentAt(getCurrentFragmentId());
        }
        if (dialogFragment != null) {
            android.app.Dialog dialog = dialogFragment.createDialog(id);
            if (dialog != null) {
                return dialog;
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, android.app.Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (dialogFragment != null) {
            dialogFragment.onDialogPrepared(id, dialog);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        isRunning = true;
        super.startActivity(intent);
    }

    /**
     * The handler of the screen in front. {@link #defaultCode} (from push messages) and the other
     * codes rebuild the header with the new badge count.
     */
    public static class RefreshHandler extends Handler {
        public static final int defaultCode = 1;

        public final IFSActivityController controller;

        public RefreshHandler(IFSActivityController controller) {
            super(Looper.getMainLooper());
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!controller.isFinishing()) {
                controller.invalidateOptionsMenu();
                controller.notifyFragmentsUpdated();
            }
        }
    }

    /** The screen is left for another screen of the menu (MenuAdapter): the two are swapped without a transition animation. */
    public void onNavigateAway() {
        overridePendingTransition(0, 0);
    }
}

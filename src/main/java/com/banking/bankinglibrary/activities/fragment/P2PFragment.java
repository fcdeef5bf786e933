/*
 * Runs a pay-people screen as two tabs, pay and activities, inside a P2PTabHost. Each tab keeps a
 * back stack of fragment class names, and each fragment class has one argument Bundle held in
 * bundleMap. Status updates go through handleDataStatus, which either enters or leaves a waiting
 * state or records an error type through showErrorDialogType; createDialog later builds dialog 104
 * from that recorded type. The dialog buttons lead to handleCallClick (permission, call, then a
 * call-state listener), handleCloseClick, or a switch to the activities tab. onCreateView must run
 * before onActivityCreated, because onActivityCreated reads the view and fragmentManager that
 * onCreateView sets, and it restores whatever onSaveInstanceState wrote.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.loader.app.LoaderManager;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.activities.P2PUnregisteredActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2PTabHost;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import app.banking.DeviceCapabilities;
import app.banking.NavigationRouter;
import app.banking.PermissionUtils;
import app.p2p.contact.ContactsStore;
import fonts.FontLoader;
import javax.inject.Inject;
import navigation.ActivityNavigator;
import com.banking.bankinglibrary.controller.IFSActivityController;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class P2PFragment extends HiltP2PFragmentBase {



    /**
     * FULL is the starting state. buildAlertDialog switches to ACTIVITY_ONLY whenever it shows a
     * neutral button, and TabChangeListener reads it to re-register and refresh when the user
     * returns to the pay tab. It is saved and restored by its name.
     */
    public enum P2PAccessStateEnum { FULL, ACTIVITY_ONLY };
    public static final int DEFAULT_INDEX = 0;

    /**
     * NONE means no error dialog is pending. showErrorDialogType only replaces NONE, so the first
     * error wins until a dialog button resets this to NONE, and enterWaiting refuses to start
     * waiting while it is anything else.
     */
    public P2PErrorDialogTypeEnum errorDialogType = P2PErrorDialogTypeEnum.NONE;
    public P2PAccessStateEnum accessState = P2PAccessStateEnum.FULL;
    /**
     * Set in onActivityCreated and cleared in onDestroyView. getCurrentTabFragment tests it for
     * null, but handleKeyDown, onKeyAction, popTabBackStack and onSaveInstanceState use it
     * directly, so they need the view to exist.
     */
    public P2PTabHost tabHost;
    /**
     * Child fragment manager set in onCreateView. Tab fragments are looked up in it by tab tag,
     * because tabHost.setup is given the same child manager.
     */
    public FragmentManager fragmentManager;
    /**
     * Map indexed by the fragment class name storing bundles of
     * arguments required to initialize tab fragments.
     */
    public HashMap bundleMap;
    /**
     * Map indexed by the Tab tags storing the back stack for each tab fragment.
     */
    public HashMap backStacks;

    /**
     * Read from the host intent's "IS_BOTTOM_NAVIGATION_MENU_ITEM" extra. It is forwarded to the
     * registration and unregistered screens, and when true, popTabBackStack keeps the action bar
     * up button off.
     */
    public boolean fromBottomNav;
    /**
     * Holds the linked P2P contacts
     */
    public ContactsStore contactsStore;
    /**
     * Call State Listener
     */
    public CallStateListener callStateListener;
    /**
     * Number chosen by handleCallClick for the next call
     */
    private String callNumber;

    /**
     * True from enterWaiting until exitWaiting. While true, canShowErrorDialog reports false. It
     * is saved and restored with the instance state.
     */
    public boolean waiting;
    /**
     * Injected navigator handed to NavigationRouter.navigateHome whenever a call cannot be placed.
     */
    @Inject
    public ActivityNavigator navigator;



    /**
     * Error dialogs are held back for as long as the waiting state is active.
     */
    @Override
    public final boolean canShowErrorDialog() {
        return !waiting;
    }

    @Override
    public final void onRefreshRequested() {
        P2PBaseActivity current = getCurrentTabFragment();
        if (current != null) {
            current.getClass();
        }
    }

    /**
     * Forwards UI preparation to the fragment of the current tab, and does nothing when there is
     * no tab host or no fragment.
     */
    @Override
    public final void onPrepareUi() {
        BankingFragment current = (BankingFragment)getCurrentTabFragment();
        if (current != null) {
            current.onPrepareUi();
        }
    }




    /**
     * Delegates the key to the fragment shown in the current tab, found by tab tag in the child
     * manager. It returns false when that tab has no fragment.
     */
    @Override
    public final boolean handleKeyDown(KeyEvent event) {
        boolean handled = false;
        BankingFragment current = (BankingFragment)fragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
        if (current != null) {
            handled = current.handleKeyDown(event);
        }
        return handled;
    }




    /**
     * Creates the Bundle lazily and stores it, so every later call for the same class name returns
     * the same instance. Example: the first call for "X" puts a new empty Bundle under "X"; a
     * second call returns that same Bundle, including anything createTabFragment has merged into
     * it. That is why these arguments survive through onSaveInstanceState.
     */
    public final Bundle getOrCreateBundle(String clzzName) {
        Bundle bundle = (Bundle)bundleMap.get(clzzName);
        if (bundle == null) {
            bundle = new Bundle();
            bundleMap.put(clzzName, bundle);
        }
        return bundle;
    }

    /**
     * Returns null before onActivityCreated has built the tabs and after onDestroyView has cleared
     * tabHost.
     */
    public final P2PBaseActivity getCurrentTabFragment() {
        if (tabHost != null) {
            return (P2PBaseActivity)fragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
        }
        return null;
    }

    /**
     * Static and given the fragment explicitly because dialog click listeners call it. It first
     * clears the dialog state so a later error can show. It then picks a number, trimmed, from the
     * session's FI data, falling back to the configured number; if neither is usable, it navigates
     * home and finishes. Example: FI data number "  " trims to empty, so the configured number is
     * tried next.
     */
    public static void handleCallClick(P2PFragment fragment) {
        // dismiss the dialog to resume normal processing
        fragment.clearDialogState();
        fragment.errorDialogType = P2PErrorDialogTypeEnum.NONE;

        // check if the call can be placed
        P2PFIDataContainer fiData =
                (P2PFIDataContainer)SessionManager.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
        // Both a device without telephony and a session without the FI data container end the flow
        // at home.
        if ((!DeviceCapabilities.hasTelephony())
                || fiData == null) {
            Utils.logIfEnabled();
            // the call can not be placed return home
            NavigationRouter.Companion.navigateHome(fragment.navigator, fragment.getActivity(), null);
            fragment.finishActivity();
            return;
        }

        // get the number to call
        String number = fiData.getPhoneNumber();
        if (number != null) {
            number = number.trim();
        }
        if (TextUtils.isEmpty(number)) {
            // fall back to the configured number
            FISpecificConfiguration fiConfig =
                    (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            number = fiConfig.getPhone().getPhoneNumber();
            if (number != null) {
                number = number.trim();
            }
            if (TextUtils.isEmpty(number)) {
                // the call can not be placed return home
                NavigationRouter.Companion.navigateHome(fragment.navigator, fragment.getActivity(), null);
                fragment.finishActivity();
                return;
            }
        }


        // Stored on the fragment because placeCall may run later from onRequestPermissionsResult
        // rather than from here.
        fragment.callNumber = number;

        try {
            // Any listener left from an earlier call is unregistered before a new call, because
            // placeCall installs a fresh listener.
            if (fragment.callStateListener != null) {
                fragment.callStateListener.stopListening();

            }

            // ask for the call permission first if it has not been granted yet
            if (!PermissionUtils.permissionRequested
                    && ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 5 matches the case in onRequestPermissionsResult, which calls
                // placeCall once the permission is granted. The return defers the call until that
                // result arrives.
                PermissionUtils.requestPermissionForFragment(
                        5, fragment, Manifest.permission.CALL_PHONE);
                return;
            }
            fragment.placeCall();

        } catch (ActivityNotFoundException ex) {
            // the call can not be placed return home
            ex.getMessage();
            Utils.logIfEnabled();
            NavigationRouter.Companion.navigateHome(fragment.navigator, fragment.getActivity(), null);
            fragment.finishActivity();
        }
    }

    /**
     * Dials callNumber, or the configured number when callNumber is empty, then registers a new
     * CallStateListener for call-state changes. onResume, onDestroy, or the listener itself (on
     * idle after an answered call) unregisters it.
     */
    public final void placeCall() {

        FISpecificConfiguration fiConfig =
                (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        Utils.callPhoneNumber(!TextUtils.isEmpty(callNumber) ? callNumber : fiConfig.getPhone().getPhoneNumber());

        // register the call state listener
        callStateListener = new CallStateListener();
        TelephonyManager telMgr = (TelephonyManager)getSystemServiceSafe(Context.TELEPHONY_SERVICE);
        telMgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Clears the dialog state and finishes the activity only when the host is an
     * IFSActivityController that is not paused. Otherwise the dialog is merely cleared.
     */
    public static void handleCloseClick(P2PFragment fragment) {
        fragment.clearDialogState();
        fragment.errorDialogType = P2PErrorDialogTypeEnum.NONE;

        if (fragment.getActivity() instanceof IFSActivityController) {
            IFSActivityController p2pActivity = (IFSActivityController)fragment.getActivity();
            // finish the activity if it is currently resumed
            if (!p2pActivity.isPaused) {
                fragment.finishActivity();
            }
        }
    }

    /**
     * Removes the class name from the tab's back stack so the class about to be shown is not also
     * waiting to be popped; Stack.remove drops only the first occurrence. Example: stack [A, B]
     * and clzzName A leaves [B]. A null tabTag finds no stack, so nothing is removed. The args are
     * merged into the class's persistent Bundle, which becomes the new fragment's arguments.
     */
    public final P2PBaseActivity createTabFragment(final String tabTag, final String clzzName, final Bundle args) {
        Stack stack = (Stack)backStacks.get(tabTag);
        if (stack != null && !stack.isEmpty()) {
            stack.remove(clzzName);
        }

        Bundle bundle = getOrCreateBundle(clzzName);
        if (args != null) {
            bundle.putAll(args);
        }

        return (P2PBaseActivity)Fragment.instantiate(getActivity(), clzzName, bundle);
    }



    /**
     * Records the requested id as pending before building. For 104, the dialog depends on
     * errorDialogType, and each -1 tells buildAlertDialog to hide that part. Example: ON_HOLD has
     * no message but shows all three buttons; NO_ACCOUNTS shows only the neutral and negative
     * buttons. If the type is NONE, no case matches and null is returned. Every other id goes to
     * the superclass.
     */
    @Override
    public final Dialog createDialog(int dialogId) {
        BankingFragment.pendingDialogId = dialogId;
        switch (dialogId) {
            // 104 is the id that showErrorDialogType sends to the host.
            case 104:
                Dialog dialog1 = null;
                switch (errorDialogType) {
                    case ON_HOLD:
                        dialog1 = buildAlertDialog(R.string.p2p_user_restricted_hold_alert_title,
                                -1,
                                R.string.p2p_user_restricted_hold_alert_positive_button,
                                R.string.p2p_user_restricted_hold_alert_neutral_button,
                                R.string.p2p_user_restricted_hold_alert_negative_button);
                        break;
                    case ON_HOLD_MOBILE:
                        dialog1 = buildAlertDialog(R.string.p2p_user_mobile_hold_alert_title,
                                R.string.p2p_user_mobile_hold_alert_message,
                                -1,
                                R.string.p2p_user_mobile_hold_alert_neutral_button,
                                R.string.p2p_user_mobile_hold_alert_negative_button);
                        break;
                    case ON_HOLD_WEB:
                        dialog1 = buildAlertDialog( R.string.p2p_user_web_hold_alert_title,
                                R.string.p2p_user_web_hold_alert_message,
                                -1,
                                R.string.p2p_user_web_hold_alert_neutral_button,
                                R.string.p2p_user_web_hold_alert_negative_button);
                        break;
                    case SUSPENDED:
                        dialog1 = buildSuspendedDialog();
                        break;
                    case NO_DATA:
                        dialog1 = buildNoDataDialog();
                        break;
                    case NO_ACCOUNTS:
                        dialog1 = buildAlertDialog(R.string.p2p_no_account_alert_title,
                                -1,
                                -1,
                                R.string.p2p_no_account_alert_neutral_button,
                                R.string.p2p_no_account_alert_negative_button);
                        break;
                    case LOW_BALANCE:
                        dialog1 = buildAlertDialog(R.string.p2p_low_balance_alert_title,
                                -1,
                                -1,
                                R.string.p2p_low_balance_alert_neutral_button,
                                R.string.p2p_low_balance_alert_negative_button);
                }

                return dialog1;
            default:
                return super.createDialog(dialogId);
        }
    }

    /**
     * The title is always set. Any of the other four resource ids set to -1 hides the matching
     * view. Wired buttons: positive goes to handleCallClick, neutral switches to the activities
     * tab, negative goes to handleCloseClick. The dialog is not cancelable, so only these buttons
     * close it.
     */
    public final Dialog buildAlertDialog(int titleResId, int messageResId, int posButtonResId,
                                    int neuButtonResId, int negButtonResId ) {
        Typeface typeFace = FontLoader.getTypeface(this.hostContext, 13);

        // use a custom layout for the dialog
        Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);

        // Back presses and outside taps do not dismiss it, which keeps errorDialogType from being
        // left set without a button resetting it.
        dialog.setCancelable(false);

        // Window features must be requested before content is set, so this call stays ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(titleResId);
        dialog.setContentView(R.layout.p2p_signon_alert_dialog_layout);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);
        // make sure multiline titles display properly
        TextView tView = (TextView) dialog.findViewById(android.R.id.title);
        tView.setSingleLine(false);

        //This is the restrict warning message content
        TextView messageView = (TextView) dialog.findViewById(R.id.p2p_signon_message);
        if (-1 == messageResId) {
            messageView.setVisibility(View.GONE);
        }
        else {
            messageView.setTypeface(typeFace);
            messageView.setText(messageResId);
        }


        //"Contact" button dialog
        TextView cvPosBtn = (TextView) dialog.findViewById(R.id.p2p_signon_pos_btn);
        if (-1 == posButtonResId) {
            cvPosBtn.setVisibility(View.GONE);
        }
        else {
            cvPosBtn.setTypeface(typeFace);
            cvPosBtn.setText(posButtonResId);
            cvPosBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleCallClick(P2PFragment.this);
                }

            });
        }

        //Button to go to the view activities tab
        TextView cvNeuBtn = (TextView) dialog.findViewById(R.id.p2p_signon_neu_btn);
        if (-1 == neuButtonResId) {
            cvNeuBtn.setVisibility(View.GONE);
        }
        else {
            // The access state changes when the dialog is built, not when the button is clicked,
            // so any error dialog offering the activities tab puts the screen in ACTIVITY_ONLY.
            this.accessState = P2PAccessStateEnum.ACTIVITY_ONLY;
            cvNeuBtn.setTypeface(typeFace);
            cvNeuBtn.setText(neuButtonResId);
            cvNeuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dismiss the dialog pane
                    clearDialogState();
                    // Resetting to NONE lets showErrorDialogType show the next error and lets
                    // enterWaiting work again.
                    P2PFragment.this.errorDialogType = P2PErrorDialogTypeEnum.NONE;

                    // switch to the activities tab
                    tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
                }

            });
        }

        //Close button on the alert screen
        TextView closeButton = (TextView) dialog.findViewById(R.id.p2p_signon_neg_btn);
        if (-1 == negButtonResId) {
            closeButton.setVisibility(View.GONE);
        }
        else {
            closeButton.setTypeface(typeFace);
            closeButton.setText(negButtonResId);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleCloseClick(P2PFragment.this);
                }

            });
        }

        // Starts from a copy of the current window attributes so only width and height change,
        // making the dialog wrap its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * For Back, a tab fragment whose canHandleNotification is true counts as handled; otherwise
     * the tab's back stack is popped. Other keys go to the tab fragment. Anything still unhandled
     * goes to the superclass. Example: Back with an empty stack and a tab that cannot handle it
     * makes popTabBackStack return false, so the superclass decides.
     */
    @Override
    public final boolean onKeyAction(int action, KeyEvent event) {
        boolean handled = false;
        P2PBaseActivity currentTab =
                (P2PBaseActivity)fragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // give the tab fragment the opportunity to handle the event
            if (currentTab != null && currentTab.canHandleNotification()) {
                handled = true;
            }
            else if (popTabBackStack()) {
                handled = true;
            }
        }
        else if (currentTab != null) {
            handled = currentTab.onKeyAction(action, event);
        }

        if (!handled) {
            handled = super.onKeyAction(action, event);
        }

        return handled;
    }

    /**
     * Fixed-layout dialog with an icon and title. Its close and call buttons get listener objects
     * built around this fragment instead of inline handlers. Like the alert dialog, it cannot be
     * cancelled.
     */
    private Dialog buildSuspendedDialog() {
        Typeface typeFace = FontLoader.getTypeface(this.hostContext, 13);

        // use a custom layout for the dialog
        Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_alert_popup);
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.p2p_user_suspened_alert_title);
        dialog.setContentView(R.layout.p2p_signon_suspended_dialog_layout);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

        TextView messageView = (TextView) dialog.findViewById(R.id.p2p_suspended_message);
        messageView.setTypeface(typeFace);

        //CLOSE BUTTON for P2P screen
        TextView cvCancelBtn = (TextView) dialog.findViewById(R.id.p2p_suspened_cancel_btn);
        cvCancelBtn.setTypeface(typeFace);
        cvCancelBtn.setOnClickListener(new P2PFragmentClickListener(this));

        // CONTACT BUTTON  dialog
        TextView cvCallBtn = (TextView) dialog.findViewById(R.id.p2p_suspened_call_btn);
        cvCallBtn.setTypeface(typeFace);
        cvCallBtn.setOnClickListener(new P2PButtonClickListener(this));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * Uses a different style with no title or icon feature, and a single OK button whose listener
     * is built around this fragment.
     */
    private Dialog buildNoDataDialog() {
        Typeface typeFace = FontLoader.getTypeface(this.hostContext, 13);

        // use a custom layout for the dialog
        Dialog dialog = new Dialog(getActivity(), R.style.p2p_signon_popup);
        dialog.setContentView(R.layout.p2p_signon_popup_nodata_layout);
        dialog.setCancelable(false);

        TextView messageView = (TextView) dialog.findViewById(R.id.p2p_signon_message);
        messageView.setTypeface(typeFace);

        //Close button
        TextView cvPosBtn = (TextView) dialog.findViewById(R.id.p2p_signon_ok_btn);
        cvPosBtn.setTypeface(typeFace);
        cvPosBtn.setOnClickListener(new P2POtherButtonClickListener(this));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * Builds each tab's indicator: a vertical layout with the tab selector background, holding one
     * centered white label of the fixed tab height with bottom padding.
     */
    public final LinearLayout buildTabIndicator(int labelStringId) {
        LinearLayout layout = new LinearLayout(this.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        //set icon background selector for each tab button
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.p2p_tab_selector));

        Typeface typeFace = FontLoader.getTypeface(this.hostContext, 11);
        // setup the indicator label
        TextView label = new TextView(this.getActivity());
        label.setText(labelStringId);
        label.setTypeface(typeFace);
        label.setTextColor(getResources().getColor(R.color.white));
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        label.setHeight(getResources().getDimensionPixelSize(R.dimen.p2p_tab_height));

        label.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.p2p_tab_bottom_padding));
        layout.addView(label);

        return layout;
    }

    /**
     * Pops the previous class name of the current tab and, if there is one, tells the shown
     * fragment onP2PRefresh(true) and swaps in a new instance of the popped class. Returns true
     * only when something was popped. The up button is reset on every call, even when nothing is
     * popped. Example: stack [ContactList] while a detail fragment shows restores ContactList and
     * empties the stack, so the next Back returns false.
     */
    public final boolean popTabBackStack() {
        String currentTabTag = this.tabHost.getCurrentTabTag();
        Utils.logIfEnabled();

        // get the back stack for the current tab fragment
        Stack stack = (Stack)backStacks.get(currentTabTag);

        // pop the previous fragment
        String previousClass = null;
        if (stack != null && !stack.isEmpty()) {
            previousClass = (String)stack.pop();
        }
        Utils.logIfEnabled();

        // replace the current fragment with the popped one
        boolean rv = false;
        if (previousClass != null) {
            P2PBaseActivity currentFragment =
                    (P2PBaseActivity)this.fragmentManager.findFragmentByTag(currentTabTag);
            if (currentFragment != null) {
                currentFragment.onP2PRefresh(true);
            }
            // A null tag keeps createTabFragment from touching the back stack again; the popped
            // name is already off it.
            P2PBaseActivity newFragment = createTabFragment(null, previousClass, null);
            tabHost.swapTabFragment(currentTabTag, currentFragment, newFragment);
            rv = true;
        }

        // turn back on the action bar up button
        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController)getActivity()).actionBarWrapper.setHomeUpEnabled(!fromBottomNav);
        }

        return rv;
    }

    /**
     * Every branch breaks rather than returns, so endTracking always pairs with beginTracking.
     * Because the cases match ordinals, adding or reordering P2PDataStatus constants changes which
     * branch runs. Statuses not listed do nothing.
     */
    public final void handleDataStatus(P2PDataManager.P2PDataStatus dataStatus) {
        // get the tag for the activities tab
        String activityTabTag = Utils.getStringResource(R.string.p2p_activities_tab_tag);
        AnalyticsTracker.beginTracking(getActivity());
        // the statuses are matched by their position in P2PDataStatus
        switch (dataStatus.ordinal()) {

            case 1:
            case 2:
            case 8:
            case 10:
            case 14:
            case 15:
            case 17:
            case 18:
                // enterWaiting does nothing when already waiting or when an error dialog is
                // pending, so repeated statuses in this group are harmless.
                enterWaiting();
                break;
            case 3:
                showErrorDialogType(P2PErrorDialogTypeEnum.NO_DATA);
                break;
            // Leaves waiting, opens the unregistered screen, and finishes this one. The
            // bottom-navigation extra is added only when it is true.
            case 4: {
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_UNREGISTERED);
                exitWaiting();
                Intent unregistered = new Intent(getAppContext(), P2PUnregisteredActivity.class);
                if(fromBottomNav){
                    unregistered.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",fromBottomNav);
                }
                startActivity(unregistered);
                finishActivity();
                break;
            }
            case 6: {
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION_TC);
                exitWaiting();
                Intent registration = new Intent(getAppContext(), P2PRegistrationActivity.class);
                if(fromBottomNav){
                    registration.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",fromBottomNav);
                }
                registration.putExtra("REGISTRATION_TYPE","AGREEMENT_NOT_ACCEPTED");
                startActivity(registration);
                finishActivity();
                break;
            }
            case 7:
                // The on-hold alerts are skipped while the activities tab is shown. Statuses 7 and
                // 12 both lead to ON_HOLD with the same tracked state.
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
                    showErrorDialogType(P2PErrorDialogTypeEnum.ON_HOLD);
                }
                break;
            case 9:
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_MOBILE);
                    showErrorDialogType(P2PErrorDialogTypeEnum.ON_HOLD_MOBILE);
                }
                break;
            case 11:
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_WEB);
                    showErrorDialogType(P2PErrorDialogTypeEnum.ON_HOLD_WEB);
                }
                break;
            case 12:
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
                    showErrorDialogType(P2PErrorDialogTypeEnum.ON_HOLD);
                }
                break;
            case 13:
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_SUSPENDED);
                showErrorDialogType(P2PErrorDialogTypeEnum.SUSPENDED);
                break;
            case 16:
                showErrorDialogType(P2PErrorDialogTypeEnum.NO_DATA);
                break;
            case 19:
                showErrorDialogType(P2PErrorDialogTypeEnum.NO_DATA);
                break;
            case 20:
                // display the no accounts alert:
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())){
                    showErrorDialogType(P2PErrorDialogTypeEnum.NO_ACCOUNTS);
                }
                break;
            case 21:
                // display the low balance alert:
                if (!activityTabTag.equals(tabHost.getCurrentTabTag())) {
                    showErrorDialogType(P2PErrorDialogTypeEnum.LOW_BALANCE);
                }
                break;
            case 23:
                showErrorDialogType(P2PErrorDialogTypeEnum.NO_DATA);
                break;
            // Leaves waiting and tells the current tab fragment, if any, that the session ended.
            case 25: {
                exitWaiting();
                P2PBaseActivity currentTabFragment = getCurrentTabFragment();
                if( currentTabFragment != null) {
                    currentTabFragment.onP2PSessionEnd();
                }
                break;
            }
            // an answered request of the screen's own (payments, fees, a payment): its wait ends
            case 26:
                exitWaiting();
                break;
            default:
                break;
        }
        AnalyticsTracker.endTracking();

    }

    /**
     * Only records the type when none is pending and the new type is not NONE. Example: with
     * ON_HOLD pending, a SUSPENDED status is ignored until a button resets the type. Waiting ends
     * before the host is asked for dialog 104, which createDialog builds from the recorded type.
     */
    public final void showErrorDialogType(P2PErrorDialogTypeEnum dialogType) {
        if (P2PErrorDialogTypeEnum.NONE == this.errorDialogType
                && P2PErrorDialogTypeEnum.NONE != dialogType) {
            errorDialogType = dialogType;
            exitWaiting();
            sendResultToHost(104);
        }
    }

    /**
     * Refuses to replace a fragment with one of its own class and notifies the outgoing fragment
     * with onP2PRefresh(false). The new class is removed from the stack before the current class
     * is pushed. Example: stack [], A showing, replace with B on the stack gives [A]; then
     * replacing B with A removes A and pushes B, giving [B].
     */
    public final void replaceTabFragment(final String tabTag, final Class<?> fragmentClass,
                                   final Bundle args,
                                   final boolean addToBackStack) {
        // create the new fragment
        P2PBaseActivity newFragment = null;

        // get the current fragment of the tab
        P2PBaseActivity currentFragment =
                (P2PBaseActivity)this.fragmentManager.findFragmentByTag(tabTag);
        if (currentFragment != null) {
            // not OK to swap the same type of class
            if (currentFragment.getClass().getName().equals(fragmentClass.getName())) {
                throw new UnsupportedOperationException("Can not replace current fragment with an instance of the same class.");
            }
            currentFragment.onP2PRefresh(false);
        }

        // swap the tab contents
        newFragment = createTabFragment(tabTag, fragmentClass.getName(), args);
        if (addToBackStack && currentFragment != null) {
            Class currentClass = currentFragment.getClass();
            Stack stack = (Stack)backStacks.get(tabTag);
            // A tag without a registered stack skips the push; only the pay and activities tags
            // get stacks in onActivityCreated.
            if (stack != null)
                stack.push(currentClass.getName());
        }

        tabHost.swapTabFragment(tabTag, currentFragment, newFragment);
    }

    /**
     * Starts waiting only when not already waiting and no error dialog is pending, then hands over
     * to the inherited retry-timeout handling.
     */
    public final void enterWaiting() {

        if (!waiting && P2PErrorDialogTypeEnum.NONE == errorDialogType) {
            Utils.logIfEnabled();
            this.waiting = true;
            onRetryTimeout();
        }
    }

    /**
     * A no-op unless waiting. Otherwise it clears the flag, dismisses the dialog captured by
     * onDialogPrepared, and asks for a refresh after error.
     */
    public final void exitWaiting() {

        if (waiting) {
            Utils.logIfEnabled();
            this.waiting = false;
            // the "Please wait" dialog is dismissed, not only removed from the screen's dialogs
            if (loadingDialog != null) loadingDialog.dismiss();
            refreshAfterError(true);
        }
    }

    /** The "Please wait" dialog (102) shown while waiting. */
    private Dialog loadingDialog;

    @Override
    public void onDialogPrepared(int id, Dialog dialog) {
        super.onDialogPrepared(id, dialog);
        // Keeping this reference is what lets exitWaiting dismiss the wait dialog.
        if (id == 102) loadingDialog = dialog;
    }



    /**
     * Entering the activities tab clears the cached payments and removes their container from the
     * session, so they are fetched again later. Entering the pay tab while in ACTIVITY_ONLY asks
     * the host's data manager to register and refresh, which requires the host to be a
     * P2PActivity.
     */
    public final class TabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public final void onTabChanged(String tabTag) {
            // clear the cached payments when the user switches to the activities tab
            if (tabTag.equalsIgnoreCase(Utils.getStringResource(R.string.p2p_activities_tab_tag))) {
                final P2PPaymentsDataContainer paymentsContainer = (P2PPaymentsDataContainer)SessionManager.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
                if(paymentsContainer!= null) {
                    paymentsContainer.getPayments().clear();
                }
                SessionManager.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
                } else {
                if (P2PAccessStateEnum.ACTIVITY_ONLY == accessState) {
                    // the user switched back to the pay tab with activity only access

                    if (Utils.getStringResource(R.string.p2p_pay_tab_tag).equals(tabTag)) {
                        ((P2PActivity) getActivity()).dataManager.registerAndRefresh();
                    }
                }
            }
        }
    }

    /**
     * Registration delivers the current state at once, typically idle, so callActive makes sure
     * only an idle that follows an answered call unregisters the listener.
     */
    public final class CallStateListener extends PhoneStateListener {
        public boolean callActive = false;

        /**
         * Unregisters by listening for LISTEN_NONE. It reaches the service through getActivity(),
         * so it needs the fragment to be attached.
         */
        public final void stopListening() {
            TelephonyManager telMgr = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telMgr.listen(this, PhoneStateListener.LISTEN_NONE);
        }



        /**
         * Interface monitoring state of phone while call
         * is in progress.
         */
        @Override
        public final void onCallStateChanged (int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // user has answered the phone
                    callActive = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // we do not currently handle this case
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // if a call was active, stop listening
                    if (callActive) {
                        stopListening();
                    }
                    break;
                default:
                    Utils.logIfEnabled();
            }
        }
    }
    /**
     * NONE means no error dialog is pending. Every other value has its own case in createDialog.
     */
    public enum P2PErrorDialogTypeEnum {
        NONE,
        NO_DATA,
        ON_HOLD,
        ON_HOLD_MOBILE,
        ON_HOLD_WEB,
        SUSPENDED,
        NO_ACCOUNTS,
        LOW_BALANCE
    }

    /**
     * The two back stacks keyed by the tab tags must exist before the restore loop, because that
     * loop walks their keys. bundleMap is filled before the tabs are added, so each tab's class
     * gets its saved arguments through getOrCreateBundle.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fromBottomNav = false;
        if (getActivity().getIntent() != null) {
            fromBottomNav = getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        }
        bundleMap = new HashMap();
        backStacks = new HashMap(2);
        backStacks.put(Utils.getStringResource(R.string.p2p_pay_tab_tag), new Stack());
        backStacks.put(Utils.getStringResource(R.string.p2p_activities_tab_tag), new Stack());

        this.contactsStore = new ContactsStore(getActivity(),getLoaderManager());

        P2PContactEntry[] contacts = null;
        // Saved contact links are restored into the store. When none were saved, the store's
        // loader (id 0) is started, but only if the store has not started it already.
        if (savedInstanceState != null) {
            Parcelable[] savedItems =
                    savedInstanceState.getParcelableArray("p2p_key_contact_links");
            if (savedItems != null) {
                contacts = new P2PContactEntry[savedItems.length];
                for (int i = 0; i < savedItems.length; i++) {
                    contacts[i] = (P2PContactEntry)savedItems[i];
                }
                contactsStore.restoreContacts(contacts);
            }
        }
        if (contacts == null) {
            // no saved contacts, let the store load them
            LoaderManager loaderManager = contactsStore.loaderManager;
            if (loaderManager != null && !contactsStore.loaderStarted) {
                loaderManager.initLoader(0, new Bundle(), contactsStore);
            }
        }



        String currentTabTag = Utils.getStringResource(R.string.p2p_pay_tab_tag);
        Class currentTabClass = P2PContactListFragment.class;
        Class activityTabClass = PaymentActivitiesFragment.class;
        // A restore reads back exactly the keys onSaveInstanceState writes. The access state name
        // and the bundle key array must both be present, since valueOf and the loop do not accept
        // null. The saved class applies only to the tab that was current; the other tab keeps its
        // default class. Example: activities tab saved with class X makes activityTabClass X, and
        // the pay tab stays P2PContactListFragment.
        if (savedInstanceState != null) {
            // restore the saved tab and class
            currentTabTag = savedInstanceState.getString("p2p_key_current_tab_tag");
            // restore the back stack
            Iterator entries = backStacks.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry)entries.next();
                Stack stack = (Stack)entry.getValue();
                String[] backStack =
                        savedInstanceState.getStringArray((String)entry.getKey());
                if (backStack != null) {
                    stack.addAll(Arrays.asList(backStack));
                }
            }
            this.accessState =
                    P2PAccessStateEnum.valueOf(savedInstanceState.getString("p2p_key_access_state"));

            String[] bundleKeys =
                    savedInstanceState.getStringArray("p2p_key_bundle_map");
            for (String key : bundleKeys) {
                Bundle bundle = savedInstanceState.getBundle(key);
                if (bundle != null) {
                    bundleMap.put(key, bundle);
                }
            }

            // get the saved tab class, if present

            try {
                String clzzName = savedInstanceState.getString("p2p_key_current_tab_class");
                if (clzzName != null) {
                    if (Utils.getStringResource(R.string.p2p_pay_tab_tag).equals(currentTabTag)) {
                        // A class name that no longer resolves throws ClassNotFoundException,
                        // which is caught below, and the default class is kept.
                        currentTabClass = Class.forName(clzzName);
                    }
                    else {
                        activityTabClass = Class.forName(clzzName);
                    }
                }
            }
            catch (ClassNotFoundException cfnx) {
                // the saved class does not exist, use the default
                Utils.logIfEnabled();
            }
            this.waiting = savedInstanceState.getBoolean("p2p_key_is_waiting");
        }

        this.notifyHostAction(0);

        // setup the tabs programmable tab indicators
        this.tabHost = (P2PTabHost)this.view.findViewById(android.R.id.tabhost);
        // the tabs create their fragments with the child fragment manager
        tabHost.setup(getActivity(), this.getChildFragmentManager(), R.id.realtabcontent);

        // create the pay tab
        TabHost.TabSpec tab0$Spec = tabHost.newTabSpec(Utils.getStringResource(R.string.p2p_pay_tab_tag));
        tab0$Spec.setIndicator(buildTabIndicator(R.string.p2p_pay_tab_label));
        // The Bundle handed to the tab is the one stored in bundleMap, so argument changes made
        // later through createTabFragment are saved with the instance state.
        tabHost.addFragmentTab(tab0$Spec, currentTabClass, getOrCreateBundle(currentTabClass.getName()));

        // create the view activities tab
        TabHost.TabSpec tab1$Spec = tabHost.newTabSpec(Utils.getStringResource(R.string.p2p_activities_tab_tag));
        tab1$Spec.setIndicator(buildTabIndicator(R.string.p2p_activities_tab_label));
        tabHost.addFragmentTab(tab1$Spec, activityTabClass, getOrCreateBundle(activityTabClass.getName()));
        // The current tab is chosen before the listener is attached, so restoring the tab does not
        // run the cache clearing or refresh in TabChangeListener.
        tabHost.setCurrentTabByTag(currentTabTag);
        tabHost.setOnTabChangedListener(new TabChangeListener());
    }

    /**
     * Sets fragmentManager and the inherited view field that onActivityCreated searches for the
     * tab host. The layout is inflated without a parent.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.fragmentManager = this.getChildFragmentManager();
        View view = wrapInflater(layoutInflater).inflate(R.layout.p2p_layout, null);
        this.view = view;
        return view;
    }

    /**
     * Unregisters any call listener so the telephony service no longer calls back into a destroyed
     * fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (callStateListener != null) {
            callStateListener.stopListening();
            callStateListener = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();


        // After this, getCurrentTabFragment returns null.
        tabHost = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    /**
     * Code 5 is the one handleCallClick uses. The requested flag is reset, and on grant placeCall
     * dials the callNumber stored earlier; on denial a settings dialog explains the phone
     * permission. Other codes are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                PermissionUtils.permissionRequested = false;
                if (PermissionUtils.allGranted(grantResults)) {
                    // proceed with placing call
                    placeCall();
                } else {
                    PermissionUtils.showSettingsDialog(getActivity(),
                            R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied, true);
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back to the screen, for example after the dialer, ends call monitoring and drops
        // the listener.
        if (callStateListener != null) {
            callStateListener.stopListening();
            callStateListener = null;
        }
    }

    /*
     * Persist the tab host state for restore
     */

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires the tab host and the current tab's fragment, because the fragment's class name
        // is saved without a null check. Each back stack is saved under its tab tag, and bundleMap
        // is saved as a key list plus one Bundle per key.
        String currentTabTag = tabHost.getCurrentTabTag();
        outState.putString("p2p_key_current_tab_tag", currentTabTag);
        outState.putString("p2p_key_access_state", this.accessState.name());
        // store the current tab fragment class name
        P2PBaseActivity currentFragment =
                (P2PBaseActivity)this.fragmentManager.findFragmentByTag(currentTabTag);
        outState.putString("p2p_key_current_tab_class", currentFragment.getClass().getName());

        // store the back stack for later restoration
        Iterator iterator = backStacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry)iterator.next();
            Stack stack = (Stack)next.getValue();
            String[] backStack = new String[stack.size()];
            // toArray keeps bottom-to-top order, so the addAll in onActivityCreated rebuilds each
            // stack in the same order.
            stack.toArray(backStack);
            // store the current state of the back stack to restore
            outState.putStringArray((String)next.getKey(), backStack);
        }

        Set keys = bundleMap.keySet();
        String[] bundleAry = new String[keys.size()];
        keys.toArray(bundleAry);
        outState.putStringArray("p2p_key_bundle_map", bundleAry);

        iterator = bundleMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry)iterator.next();
            Bundle bundle = (Bundle)next.getValue();
            // store the argument bundle of each fragment class
            outState.putBundle((String)next.getKey(), bundle);
        }

        // Only the contact entries, not their keys, are saved. When they are present on restore,
        // onActivityCreated skips starting the contacts loader.
        if (this.contactsStore != null && contactsStore.contactLinks != null) {
            Parcelable[] p2pContacts = new Parcelable[contactsStore.contactLinks.size()];
            contactsStore.contactLinks.values().toArray(p2pContacts);
            outState.putParcelableArray("p2p_key_contact_links", p2pContacts);
        }
        outState.putBoolean("p2p_key_is_waiting", this.waiting);
    }



    /**
     * Shows an error of the pay-people service: the message with its title and icon, closed by its
     * one button.
     */
    public final void showAlertDialog(String message, int titleResId, int buttonResId, int iconResId) {
        // Returns without showing anything when the fragment is detached or its activity is
        // finishing. The single button only dismisses the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(getActivity())
                .setIcon(iconResId)
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(buttonResId, (dialog, which) -> dialog.dismiss())
                .show();
    }
}

/*
 * Hosts the person-to-person screen: it creates a data manager in onCreate and asks for contacts
 * access before it lays out the view. Navigation, loading and error display are passed to a nested
 * P2PFragment, which is looked up and then cached. Requests go to the data manager, and the
 * fragment waits under a label chosen from the last request id. An out-of-band step is started for
 * a result with request code 2; its outcome goes to the current tab fragment or ends in a return
 * to account detail. A clear-on-exit flag on the data manager decides whether finish releases
 * cached data.
 */
package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TabWidget;
import android.widget.Toast;

import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import listeners.P2PDataListener;
import listeners.ViewTouchListener;
import tracking.AnalyticsTracker;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserStatusEnum;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.services.P2PService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

/**
 * The activity that holds Person to Person related operations, including contact
 * registration and money transfers.
 *
 */
public class P2PActivity extends IFSActivityController implements P2PDataListener
{
    /**
     * Cached by getP2PFragment after the first lookup that finds it; it stays null until the
     * layout holding the fragment has been set up.
     */
    public P2PFragment fragment;
    /**
     * Nested fragment state, read back in onRestoreInstanceState and written out in
     * onSaveInstanceState under the same key; no other code here assigns it.
     */
    public Bundle fragmentState;
    /**
     * Created in onCreate, before initView and the later lifecycle callbacks that read it.
     */
    public P2PDataManager dataManager;
    /**
     * The reference is final; hideKeyboard notifies the listeners in this list.
     */
    public final ArrayList<ViewTouchListener> listeners = new ArrayList<>();
    /**
     * Keeps the onCreate saved state so that initView can still get it when the contacts grant
     * arrives later in onRequestPermissionsResult.
     */
    public Bundle pendingBundle;

    @Override
    public final StaticNavigationItem getNavigationItem ()
    {
        return StaticNavigationItem.P2P;
    }

    /**
     * Empties the designated tab of all entries that occurred after the first one (i.e. the root
     * fragment of the tab).
     * @param tab the name of the tab to clear.
     */
    public final void clearTabStack (String tab)
    {
        P2PFragment p2pFragment = getP2PFragment();
        Stack<String> tabStack = (Stack<String>) p2pFragment.backStacks.get(tab);
        // A tab with no stack yields null and nothing changes; a stack of one or zero entries is
        // also left as is, and a stack of three loses its top two.
        if (tabStack != null)
            while (tabStack.size() > 1)
            {
                String state = tabStack.pop();
                Bundle bundle = (Bundle) p2pFragment.bundleMap.get(state);
                // A popped state may have no saved bundle, in which case there is no map entry to
                // clean up.
                if (bundle != null)
                {
                    // clear() empties the bundle in place; remove then drops its key from the
                    // fragment's map.
                    bundle.clear();
                    p2pFragment.bundleMap.remove(state);
                }
            }
    }

    /**
     * Sets a flag in the data manager that causes it to clear its cached data when the
     * activity finishes.
     */
    public final void setClearOnExit()
    {
        if (dataManager != null)
        {
            dataManager.clearOnExit = true;
        }
    }

    /**
     * Starts the account detail activity and finishes this one, flagging the cached data
     * for clearing.
     */
    public final void returnToAccountDetail()
    {
        // The flag is set before finish() so that the finish override releases the cached data.
        if (dataManager != null)
        {
            dataManager.clearOnExit = true;
        }
        Intent intent = new Intent(this, AccountDetailActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from account detail does not
        // return here.
        finish();
    }

    /**
     * Gets a reference to the nested P2PFragment.
     * @return a reference to the nested fragment, or null if none exists.
     */
    public final P2PFragment getP2PFragment()
    {
        // A null lookup is not cached, so later calls try again, for example once initView has set
        // up the layout.
        if (fragment == null)
            fragment = (P2PFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_p2p);
        return fragment;
    }

    /**
     * Causes the nested P2PFragment to reload at its current view state.
     */
    public final void refreshFragment()
    {
        P2PFragment fragment = getP2PFragment();
        // The fragment is called directly, so this must run only after the layout exists;
        // reloadFragmentData does the same refresh but skips a missing fragment.
        fragment.onRefreshRequested();
    }

    /**
     * Hides the tab bar of the nested fragment.
     */
    public final void hideTabs()
    {
        P2PFragment fragment = getP2PFragment();
        // Uses the standard tabs id inside the fragment's tab host; GONE also frees the space the
        // tab bar took up.
        if (fragment != null)
            ((TabWidget) fragment.tabHost.findViewById(android.R.id.tabs)).setVisibility(View.GONE);
    }

    /**
     * Packs the contact and payment details into an intent for P2POOBActivity and starts it with
     * request code 2, which onActivityResult matches. For a session user whose status is ON_HOLD,
     * the data manager's onHoldInOob flag is set first, and onActivityResult clears it under the
     * same condition.
     */
    public final void startOobActivity (String contactName, String contactToken,
    P2PContactTokenTypeEnum contactTokenType, P2PMoney payment, String paymentId, String trnxId)
    {
        // Issue an intent to launch the out of band controller.
        P2PDataManager mngr = dataManager;
        // The container is read from the session by class name; when it is null, the on-hold flag
        // is left untouched.
        P2PUserDataContainer userData = (P2PUserDataContainer) SessionManager.getInstance().
        getDataContainer(P2PUserDataContainer.class.getName());
        
        if (userData != null && P2PUserStatusEnum.ON_HOLD == userData.getStatus())
            mngr.onHoldInOob = true;
        
        Intent intent = new Intent(this, P2POOBActivity.class);
        intent.putExtra("p2p_contact_name_key", contactName);
        intent.putExtra("p2p_contact_token_key", contactToken);
        // The token type is sent in its value() form, not as the enum.
        intent.putExtra("p2p_contact_type_key", contactTokenType.value());
        // Passing the payment as an extra requires P2PMoney to be storable in an intent.
        intent.putExtra("p2p_amount_entry_key", payment);
        intent.putExtra("p2p_paymentid_entry_key", paymentId);
        intent.putExtra("p2p_trnxid_entry_key", trnxId);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the screen once contacts access is settled; it is called from onCreate or from the
     * permission callback. A status the data manager held back is handed to the fragment only once
     * that fragment can be found.
     */
    public final void initView(Bundle savedInstanceState)
    {
        DeviceCapabilities.telephonyCache = null; // telephony is looked up again for this screen
        // A screen opened from the bottom navigation menu is locked and shows no up button; any
        // other launch enables up.
        isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarWrapper.setHomeUpEnabled(!isLocked);
        setupContentLayout(R.layout.p2p_activity, false, new int[] { R.id.fragment_p2p });
        // a status that came while the contacts question was up goes to the fragment now there
        if (dataManager.pendingStatus != null && getP2PFragment() != null)
            getP2PFragment().handleDataStatus(dataManager.pendingStatus);

        // Runs only on a first launch, so a recreated activity does not show the registration
        // toast again.
        if (savedInstanceState == null)
        {
            // Toast a message showing they are registered.
            Intent intent = getIntent();

            if (intent != null)
            {
                boolean userJustRegistered = intent.getBooleanExtra("P2P_REGISTERED_USER", false);
                if (userJustRegistered == true)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), 
                    R.string.p2p_registration_success_message, Toast.LENGTH_LONG);
                    // Places the toast 100 pixels above the bottom edge.
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();
                }
            }
        }
    }

    /**
     * Wraps one request into one-element arrays and passes true for the busy argument.
     */
    public final void processRequest (int requestId, Bundle requestBundle)
    {
        processRequestWithStatus(new int[] { requestId }, new Bundle[] { requestBundle }, true);
    }

    /**
     * The data manager receives all requests before the fragment enters waiting; when the fragment
     * is not found, the requests are still sent but no waiting state is shown.
     */
    public final void processRequestWithStatus(int[] requestIds, Bundle[] requestBundles, boolean setBusy)
    {
        Arrays.toString(requestIds);
        Utils.logIfEnabled();
        dataManager.startServiceRequests(requestIds, requestBundles, true);
        //also show loading here on the fragment.
        P2PFragment p2pFragment = getP2PFragment();
        if(p2pFragment!=null)
        {
            // Only the last id picks the label: for ids {1037, 1038} it is 1038, so the
            // fee-calculating text is used. An empty array gives 0, which, like any other id, sets
            // the current request id to 0.
            int loaderRequestId = (requestIds.length > 0)?requestIds[requestIds.length-1]:0;
            
            switch(loaderRequestId)
            {
                case 1038:
                {
                    p2pFragment.setCurrentRequestId(R.string.load_calculating_fee);
                    break;   
                }
                case 1037:
                {
                    p2pFragment.setCurrentRequestId(R.string.load_sending_payment);
                    break;   
                }
                default:
                {
                    p2pFragment.setCurrentRequestId(0);                   
                    break;
                }
            }
            
            p2pFragment.enterWaiting();
        }
    }

    public final void pushFragment (String tab, Class<?> fragment,
    Bundle args)
    {
        P2PFragment p2pFragment = getP2PFragment();
        // Same call as replaceFragment except that true is passed as the last argument.
        p2pFragment.replaceTabFragment(tab, fragment, args, true);
    }

    public final void reloadFragmentData()
    {
        P2PFragment p2pFragment = getP2PFragment();
        if (p2pFragment != null)
        {
            p2pFragment.onRefreshRequested();
        }
    }

    public final void replaceFragment (String tab, Class<?> fragment, Bundle args,
    boolean retainStack)
    {
        P2PFragment p2pFragment = getP2PFragment();
        p2pFragment.replaceTabFragment(tab, fragment, args, false);
    }

    /**
     * The title is chosen from the error type, ignoring case. USER_ERROR and APP_ERROR get their
     * own titles; any other type, a null type, or a null container (read as SYSTEM_ERROR) keeps
     * the system error title. For example, a container of type "user_error" gets the user error
     * title and shows its own message.
     */
    public final void showErrorDialog (ErrorDataContainer errorContainer)
    {
        int title = R.string.p2p_title_system_error;
        
        P2PFragment f = getP2PFragment();
        
        // Assign the title using the type received.
        String type = errorContainer != null 
            ? errorContainer.getErrorType()
            : "SYSTEM_ERROR";

        if ("USER_ERROR".equalsIgnoreCase(type))
        {
            title = R.string.p2p_title_user_error;
        }
        else if ("APP_ERROR".equalsIgnoreCase(type))
        {
            title = R.string.p2p_title_app_error;
        }
        
        // Assign the error message from response and, if it's null, use a generic message instead.
        if (errorContainer != null)
        {
            errorContainer.getErrorMessage();
            errorContainer.getErrorCode();
            Utils.logIfEnabled();
            
            // The container's message is shown with the chosen title, the error button text and
            // the alert icon.
            f.showAlertDialog(errorContainer.getErrorMessage(), 
                title, R.string.p2p_error_button, R.drawable.icon_dialog_alert_holo_light);
        }
        else
        {
            String errorMessage = Utils.getStringResource(R.string.p2p_error_no_response);
            Utils.logIfEnabled();
            
            f.showAlertDialog(errorMessage, title,
                R.string.p2p_error_button, R.drawable.icon_dialog_alert_holo_light);
        }
    }

    /**
     * Show tabs on the nested fragment.
     */
    public final void showTabs()
    {
        P2PFragment fragment = getP2PFragment();
        if (fragment != null)
            ((TabWidget) fragment.tabHost.findViewById(android.R.id.tabs)).setVisibility(View.VISIBLE);
    }

    @Override
    public final void finish()
    {
        //if the flag is set clear the cached data.
        P2PDataManager mngr = dataManager;
        if (mngr != null && mngr.clearOnExit)
        {
            // The flag is reset before the release, so a second finish call releases nothing.
            mngr.clearOnExit = false;
            mngr.releaseData();
        }

        super.finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public final void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Only the out-of-band result started with request code 2 is handled here; every other
        // code goes to the base class.
        if (requestCode == 2)
        {
            
            P2PDataManager mngr = dataManager;
            P2PUserDataContainer userData = (P2PUserDataContainer) SessionManager.getInstance().
            getDataContainer(P2PUserDataContainer.class.getName());
            
            // Mirrors startOobActivity: the flag set there for an ON_HOLD user is cleared on
            // return.
            if (userData != null && P2PUserStatusEnum.ON_HOLD == userData.getStatus())
                mngr.onHoldInOob = false;
            
            // Result codes other than RESULT_OK and RESULT_CANCELED cause nothing beyond the flag
            // reset above.
            if (resultCode == RESULT_OK)
            {
                // A false success flag sends control to the error branch, where the error type
                // extra picks what to do.
                boolean result = data.getBooleanExtra("oob_success_key", false);
                if (result == true)
                {
                    P2PFragment fragment = getP2PFragment();
                    if(fragment!=null)
                    {
                        P2PBaseActivity current = fragment.getCurrentTabFragment();
                        // If the nested fragment itself is not found, result stays true and
                        // nothing more happens. A missing current tab fragment, or one that does
                        // not handle the notification, leads back to account detail.
                        result = current != null && current.handleOobNotification(P2POOBNotificationEnum.CONTINUE_PAYMENT, data);
                    }
                    
                    if(result == false)
                    {
                        Utils.logIfEnabled();
                        returnToAccountDetail();
                    }
                }
                else
                {
                    P2POOBErrorNotificationEnum eType = (P2POOBErrorNotificationEnum) data
                        .getSerializableExtra("oob_error_type_key");
                    // Both of these error types are handed to the tab fragment as the whole
                    // intent, not as a notification.
                    if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == eType
                        || P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == eType)
                    {
                        // Marks the cached data for release, so a later finish drops it.
                        mngr.clearOnExit = true;
                        
                        P2PFragment fragment = getP2PFragment();
                        if (fragment != null)
                        {
                            P2PBaseActivity current = fragment.getCurrentTabFragment();
                            result = current != null && current.handleP2PIntent(data);
                            // When the nested fragment is missing, this branch does nothing
                            // further.
                            if(result == false)
                            {
                                Utils.logIfEnabled();
                                returnToAccountDetail();
                            }
                        }
                    }
                    else
                    {
                        // Any other error type also marks the cached data for release and reports
                        // a failed payment to the current tab fragment.
                        mngr.clearOnExit = true;
                        P2PFragment fragment = getP2PFragment();
                        P2PBaseActivity current = fragment.getCurrentTabFragment();
                        result = current != null && current.handleOobNotification(P2POOBNotificationEnum.FAIL_PAYMENT, data);
                        if(result == false)
                        {
                            Utils.logIfEnabled();
                            returnToAccountDetail();
                        }
                    }
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                // return to account detail activity, if user selected not to continue.
                returnToAccountDetail();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The data manager and the saved state are set before any view work, since initView and
        // the permission callback both read them.
        super.onCreate(savedInstanceState);
        dataManager = new P2PDataManager(getApplicationContext(), this);
        pendingBundle = savedInstanceState;
        
        // Without contacts access, an explanation dialog is shown first; with access, the view is
        // built at once.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        {
            // The message fills two placeholders, both with the app name.
            new AlertDialog.Builder(this).setTitle(Utils.getStringResource(R.string.popmoney_contact_request_title)).
            setMessage(Utils.getFormattedString(R.string.popmoney_contact_request_message, new Object[] {
                Utils.getStringResource(R.string.app_name), 
                Utils.getStringResource(R.string.app_name) })).
            setPositiveButton(R.string.popmoney_positive,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Sends no new request while one is already in flight. The view is built here
                    // only when the request helper returns true; the grant itself arrives in
                    // onRequestPermissionsResult with code 6.
                    if (PermissionUtils.permissionRequested == false && 
                        PermissionUtils.requestPermissionForActivity(P2PActivity.this, Manifest.permission.READ_CONTACTS, 6) == true)
                    {
                        initView(savedInstanceState);
                    }
                }
            }).show();
        }
        else
        {
            initView(savedInstanceState);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        
        P2PDataManager mngr = dataManager;
        Utils.logIfEnabled();
        //stop the background P2P service.
        mngr.context.stopService(new Intent(mngr.context, P2PService.class));
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Track app state.
        AnalyticsTracker.onActivityPaused();
        
        Utils.logIfEnabled();
        // Removes the session listener kept under the service's instance key.
        SessionManager.getInstance().removeListener(P2PService.instanceKey);
    }

    @Override
    public final void onRequestPermissionsResult (int requestCode, String [] permissions,
    int [] grantResults)
    {
        // Code 6 matches the contacts request made from the onCreate dialog.
        if (requestCode == 6)
        {
            // Resetting the in-flight flag lets the dialog make another request later.
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults) == true)
            {
                // On a full grant, the view is built with the state that onCreate kept.
                initView(pendingBundle);
            } 
            else
            {
                PermissionUtils.showSettingsDialog(this, R.string.contact_permission_explanation_title,
                R.string.error_contact_permission_denied, true);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing fragment bundle gives null, and missing data manager keys give 0 or false.
        fragmentState = savedInstanceState.getBundle("p2p_fragment_state_bundle");

        if (dataManager != null)
        {
            dataManager.retryCount = savedInstanceState.getInt("p2p_datamanager_retry_count");
            dataManager.hasError = savedInstanceState.getBoolean("p2p_datamanager_is_error");
            dataManager.isReloading = savedInstanceState.getBoolean("p2p_datamanager_is_reload");
            dataManager.clearOnExit = savedInstanceState.getBoolean("p2p_datamanager_do_clear_on_exit");
            dataManager.onHoldInOob = savedInstanceState.getBoolean("p2p_datamanager_on_hold_in_oob");
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Called on every return to the foreground, not only after creation.
        dataManager.registerAndRefresh();

        // Track app state.
        AnalyticsTracker.onActivityResumed(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ENTRY_BEGIN);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Any Throwable from the base save, the fragment state or the data manager is caught and
        // only logged; the bundle keeps whatever was written before the failure.
        try
        {
            super.onSaveInstanceState(outState);
            outState.putBundle("p2p_fragment_state_bundle", fragmentState);
            
            P2PDataManager mngr = dataManager;
            if (mngr != null)
            {
                mngr.saveState(outState);
            }
        }
        catch(Throwable t)
        {
            t.getMessage();
            Utils.logIfEnabled();
        }
    }

    @Override
    public final void hideKeyboard()
    {
        // Each listener is told in list order before the base class hides the keyboard.
        Iterator<ViewTouchListener> iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            iterator.next().onViewTouched();
        }
        super.hideKeyboard();
    }

}

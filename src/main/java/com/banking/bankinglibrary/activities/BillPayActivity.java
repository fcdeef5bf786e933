/*
 * Runs bill pay's main screen. On a fresh start it shows a progress dialog and hands a batch of
 * startup requests to BillPayStartupService. A success event with a complete configuration then
 * builds a three-tab pager (pay, scheduled payments, payees); a failure leads to the error state,
 * registration, disclosures or logout. Subscriber methods get events only between onStart and
 * onStop, while the activity is registered with the feature store, and onStart replays a result
 * held in NetworkMessageController.lastResult. Saved startup flags let a recreated activity
 * rebuild the tabs or error state without new requests, and activity results and new intents
 * switch tabs and pass payee ids to host fragments.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayExistingPayeeFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayPayeeFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayPaymentFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment;
import com.banking.bankinglibrary.activities.fragment.ErrorStateFragment;
import com.banking.bankinglibrary.adapters.PageInfo;
import com.banking.bankinglibrary.adapters.TabPagerAdapter;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorStatusHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.NetworkMessageController;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDataChangeObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayUserIdInfoObj;
import com.banking.bankinglibrary.model.request.beans.PayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.BillPayStartupService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import app.banking.DialogFactory;
import org.greenrobot.eventbus.Subscribe;
import events.MessageNetworkEvent;
import events.StatusNetworkEvent;
import listeners.PayeeListenerRegistry;
import app.session.SessionManager;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * The initial bill pay activity - it hosts all the fragments in the tab view.
 */
public class BillPayActivity extends IFSActivityController implements PayeeListenerRegistry {
  /**
   * Passed to setNavigationMode in onCreate.
   */
  public static final int NONE = 0;

  /**
   * Kept so onDestroy can detach this same instance from the pager.
   */
  public BillPayActivity.PageChangeListener pageChangeListener;

  /**
   * Null until setupTabs runs, which happens only after a successful startup or a restore with
   * startUpComplete set; onNewIntent checks it for null before switching tabs.
   */
  public TabPagerAdapter pagerAdapter;

  public ViewPager viewPager;

  public TabLayout tabLayout;

  /**
   * Saved with startUpComplete in onSaveInstanceState and read back in onCreate: both true
   * restores the error state, and complete alone rebuilds the tabs. Set by the error event and by
   * a success event whose configuration is incomplete.
   */
  public boolean startUpFailed = false;

  /**
   * Set only by the success event with result code 1000, before the configuration is checked.
   */
  public boolean startUpComplete = false;

  /**
   * Built only on a fresh onCreate; the success and error events cancel it and onDestroy dismisses
   * it, each nulling the field so it is closed once.
   */
  public AlertDialog loadingDialog;

  /**
   * Notified in onNewIntent when the intent carries from_add_payee.
   */
  public final ArrayList<PayeeListRefreshListener> listeners = new ArrayList<PayeeListRefreshListener>();

  /**
   * Null until assigned elsewhere; onNewIntent reads it under the activity's lock and casts it to
   * BillPayExistingPayeeFragment.
   */
  public ExistingPayeeHost existingPayeeHost;

  /**
   * Null-checked before each use; when set it is cast to BillPayPaymentFragment to select a payee.
   */
  public BillPayActivity.PayeeSelectionHost payeeSelectionHost;

  /**
   * When set it is cast to BillPayPaymentFragment, which sends the payee refetch in
   * onActivityResult.
   */
  public BillPayRequestHandler requestHandler;

  @Override
  public final void addListener(PayeeListRefreshListener listener) {
    // contains uses equals, so registering the same listener twice leaves one entry and
    // refreshData is not called twice for it.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Keeps the low 16 bits, so a request started from a fragment, whose code carries extra high
    // bits, still matches here: 0x10066 masks to 0x66, which is 102.
    int currentRequestCode = (requestCode & 0xffff);

    // Request 102 with result 103 shows the scheduled payments tab; any other result for this
    // request is ignored and not passed to super.
    if (102 == currentRequestCode) {
      if (103 == resultCode) {
        int fragmentPosition = pagerAdapter.findPosition(BillPayScheduledPaymentsFragment.class);
        viewPager.setCurrentItem(fragmentPosition);
      }
    } else if (104 == currentRequestCode) {
      // Result 112 shows the pay tab and, when a payee selection host is set, selects the returned
      // payeeId in it.
      if (112 == resultCode) {
        int fragmentPosition = pagerAdapter.findPosition(BillPayPaymentFragment.class);
        viewPager.setCurrentItem(fragmentPosition);
        if (payeeSelectionHost != null) {
          String payeeId = data.getStringExtra("payeeId");
          String eBillId = data.getStringExtra("KEY_EBILL_ID");
          ((BillPayPaymentFragment)payeeSelectionHost).selectPayeeById(payeeId);
        }
      }
    } else if (109 == currentRequestCode) {
    // Request 109 treats result 112 the same way as request 104, and result 107 refetches a single
    // payee.
    if (112 == resultCode) {
        int fragmentPosition = pagerAdapter.findPosition(BillPayPaymentFragment.class);
        viewPager.setCurrentItem(fragmentPosition);
        if (payeeSelectionHost != null) {
          String payeeId = data.getStringExtra("payeeId");
          String eBillId = data.getStringExtra("KEY_EBILL_ID");
          ((BillPayPaymentFragment)payeeSelectionHost).selectPayeeById(payeeId);
        }
      } else if (107 == resultCode) {
        if (requestHandler != null) {
          Bundle b = data.getExtras();
          // Defaults to an empty string, so a missing id fails the isEmpty check below and no
          // request is sent.
          String payeeId = b.getString("payeeId", "");
          BankingFragment requestFragment = (BillPayPaymentFragment)requestHandler;
          if (!TextUtils.isEmpty(payeeId)){
            // Sends a GET for that one payee through the payment fragment, which shows loading
            // while it runs.
            requestFragment.sendRequestWithLoading(new BillPayPayeeInfoObj(BaseRequestCreator.REQUEST_GET_BILL_PAY_PAYEE, BaseRequestCreator.REQUEST_METHOD_GET, payeeId));
          }
        }
      }
    }else {
      // Any other request code goes to the superclass with the original, unmasked requestCode.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupContentLayout(R.layout.bill_pay_activity, false, null);
    actionBarWrapper.setNavigationMode(NONE);
    // When opened as a bottom navigation item the screen turns back navigation off; the flag is
    // also copied into the registration and disclosures intents.
    isLocked = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
    actionBarWrapper.setBackEnabled(!isLocked);

    viewPager = (ViewPager)findViewById(R.id.bill_pay_pager);
    tabLayout = (TabLayout)findViewById(R.id.common_tab_layout);
    tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor());
    tabLayout.setSelectedTabIndicatorColor(ThemeColors.getAccentColor());
    tabLayout.setTabTextColors(Utils.getOverlayColor(ThemeColors.getPrimaryColor()), ThemeColors.getAccentColor());
    // With three tabs, a limit of 3 keeps every tab's fragment alive while switching between them.
    viewPager.setOffscreenPageLimit(3);
    pageChangeListener = new BillPayActivity.PageChangeListener();
    viewPager.addOnPageChangeListener(pageChangeListener);

    Utils.markFeatureKnown("bill_pay_feature");

    // A restored activity never resends startup requests; the saved flags alone decide what to
    // show. If both are false nothing is built here, and onStart decides whether to replay a
    // pending result.
    if (null != savedInstanceState) {
      startUpFailed = savedInstanceState.getBoolean("BILL_PAY_START_UP_FAIL_KEY", false);
      startUpComplete = savedInstanceState.getBoolean("BILL_PAY_START_UP_COMPLETE_KEY", false);

      if (startUpComplete && startUpFailed) {
        showErrorState();
      } else if (startUpComplete) {

        // loop through the list to manually add the listeners back
        // on configuration change
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Restored fragments go to registerFragment with the same ids their PageInfo entries use
        // in setupTabs, before the pager gets a new adapter.
        if (null != fragments && fragments.size() > 0) {
          for (Fragment fragment : fragments) {
            if (fragment instanceof BillPayPaymentFragment) {
              registerFragment((BillPayPaymentFragment)fragment, R.id.bill_pay_fragment_id);
            } else if (fragment instanceof BillPayScheduledPaymentsFragment) {
              registerFragment((BaseFragment)fragment,
                  R.id.bill_pay_scheduled_payments_fragment_id);
            } else if (fragment instanceof BillPayPayeeFragment) {
              registerFragment((BaseFragment)fragment, R.id.bill_pay_payee_fragment_id);
            }
          }
        }

        setupTabs();
      }
    } else {
      if (null == loadingDialog) {
        loadingDialog = DialogFactory.getInstance().buildProgressDialog(new AlertDialog.Builder(this),
            Utils.getStringResource(R.string.Please_wait), this);
      }
      loadingDialog.show();

      // The shared controller is created lazily; onStart repeats the same check.
      if (NetworkMessageController.instance == null) {
        NetworkMessageController.instance = new NetworkMessageController();
      }
      NetworkMessageController networkMessageController = NetworkMessageController.instance;
      boolean isRegistrationFlow = false;
      // True only when the extra is present and set to true.
      if(getIntent() != null && getIntent().hasExtra("bill_pay_registration_success") && getIntent().getBooleanExtra("bill_pay_registration_success", false)){
        isRegistrationFlow = true;
      }
      // Locking the controller keeps these writes from interleaving with onStart, which reads and
      // clears lastResult under the same lock.
      synchronized (networkMessageController) {
        // Clearing lastResult keeps onStart from replaying a result of an earlier run for this new
        // startup.
        networkMessageController.lastResult = null;
        SessionManager sessionManager = SessionManager.getInstance();
        ArrayList requests = new ArrayList();
        // Example: a session with a billPayUserId and cached payees, outside registration, sends
        // only the data change request; a session with neither sends user id (priority 1), data
        // change (priority 1) and payees (priority 2).
        if (sessionManager == null || TextUtils.isEmpty(sessionManager.billPayUserId)) {
          BillPayBaseInfoObj userIdRequest = new BillPayUserIdInfoObj();
          userIdRequest.setPriority(1);
          requests.add(userIdRequest);
        }
        BillPayBaseInfoObj dataChangeRequest = new BillPayDataChangeObj();
        dataChangeRequest.setPriority(1);
        requests.add(dataChangeRequest);
        // The secure configuration is requested only after a successful registration, and with no
        // priority set.
        if (isRegistrationFlow) {
          requests.add(new SecureConfigObj());
        }
        // payees are only requested when none are cached yet
        if ((PayeeDataContainer) SessionManager.getInstance().getDataContainer(PayeeDataContainer.class.getName()) == null) {
          BillPayBaseInfoObj payeeRequest = new PayeeInfoObj();
          payeeRequest.setPriority(2);
          requests.add(payeeRequest);
        }
        SessionManager.getInstance().networkListener = networkMessageController.new NetworkMessageHandler();
        Intent serviceIntent = new Intent(this, BillPayStartupService.class);
        // The request list reaches the service as a parcelable list under key_requests.
        serviceIntent.putParcelableArrayListExtra("key_requests", requests);
        startService(serviceIntent);
      }
    }
  }

  /**
   * Tab order follows insertion into pageInfos: pay at 0, scheduled payments at 1, payees at 2,
   * and every findPosition call in the activity depends on these three classes being present.
   * Called from the success event and from a restored onCreate.
   */
  public final void setupTabs(){

    pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
    pagerAdapter.pageInfos.add(new PageInfo(R.id.bill_pay_fragment_id, null, BillPayPaymentFragment.class,
        Utils.getStringResource(R.string.bill_pay_title_pay)));
    pagerAdapter.pageInfos.add(new PageInfo(R.id.bill_pay_scheduled_payments_fragment_id, null, BillPayScheduledPaymentsFragment.class,
        Utils.getStringResource(R.string.bill_pay_title_scheduled)));
    pagerAdapter.pageInfos.add(new PageInfo(R.id.bill_pay_payee_fragment_id, null, BillPayPayeeFragment.class,
        Utils.getStringResource(R.string.bill_pay_title_payee)));
    tabLayout.setVisibility(View.VISIBLE);
    // The cast needs the toolbar to sit in an AppBarLayout; the flags let it scroll away with the
    // content and return on any downward scroll.
    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)toolbar.getLayoutParams();
    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    viewPager.setAdapter(pagerAdapter);
    // The adapter is set first so setupWithViewPager can create one tab per page from the
    // adapter's titles.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public final StaticNavigationItem getNavigationItem() {
    // BMA_BILL_PAY when the session has bmaEnabled, otherwise BILLPAY.
    return SessionManager.getInstance().bmaEnabled ? StaticNavigationItem.BMA_BILL_PAY
        : StaticNavigationItem.BILLPAY;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog window from outliving the activity; the field is nulled as
    // in the event handlers.
    if (null != loadingDialog) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (null != viewPager) {
      if (pageChangeListener != null) {
        viewPager.removeOnPageChangeListener(pageChangeListener);
      }
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (null != intent) {
      // The presence of from_add_payee, whatever its value, makes every registered listener
      // refresh.
      if (intent.hasExtra("from_add_payee")) {
        for (PayeeListRefreshListener listener : listeners) {
          listener.refreshData();
        }
      }
      // pagerAdapter is null until startup succeeds. The tab switch is therefore skipped until the
      // tabs have been built.
      if (intent.getBooleanExtra("MAKE_A_PAYMENT_KEY", false)) {
        if (null != pagerAdapter) {
          int fragmentPosition = pagerAdapter.findPosition(BillPayPaymentFragment.class);
          viewPager.setCurrentItem(fragmentPosition);
        }

        // The payee is selected even when the tab switch above was skipped, as long as a host is
        // set.
        if (payeeSelectionHost != null) {
          String payeeId = intent.getStringExtra("payeeId");
          ((BillPayPaymentFragment)payeeSelectionHost).selectPayeeById(payeeId);
        }
      } else if (intent.getBooleanExtra("DELETE_PAYEE_KEY", false)) {
        String payeeId = intent.getStringExtra("payeeId");
        // The host is read under the activity's own lock; with no host the removal is skipped and
        // Utils.logIfEnabled is called instead.
        synchronized (this) {
          if (null != existingPayeeHost) {
            ((BillPayExistingPayeeFragment)existingPayeeHost).removePayeeWithAnimation(payeeId);
          } else {
            Utils.logIfEnabled();
          }
        }
      }
    }

  }

  @Override
  public final void onStart() {
    super.onStart();
    // always register to update error messages
    Utils.getFeatureStore().register(this);
    // While startup is pending, a result held in lastResult is posted now and cleared, so it is
    // delivered once. Once startup has completed or failed, any held result is dropped.
    if ((!startUpFailed) & (!startUpComplete)) {
      if (NetworkMessageController.instance == null) {
        NetworkMessageController.instance = new NetworkMessageController();
      }
      NetworkMessageController networkMessageController = NetworkMessageController.instance;
      synchronized (networkMessageController) {
        if (networkMessageController.lastResult != null) {
          Utils.getFeatureStore().post(networkMessageController.lastResult);
          networkMessageController.lastResult = null;
        }
      }
    } else {
      if (NetworkMessageController.instance == null) {
        NetworkMessageController.instance = new NetworkMessageController();
      }
      NetworkMessageController networkMessageController = NetworkMessageController.instance;
      synchronized (networkMessageController) {
        networkMessageController.lastResult = null;
      }
    }
  }

  @Subscribe
  public void onBillPayRequestSuccessEvent(StatusNetworkEvent event) {
    // Only result code 1000 is handled; any other code leaves the flags and the dialog unchanged.
    switch (event.resultCode) {
      case 1000:
        // Set before the configuration check, so an incomplete configuration ends with both flags
        // true, which a recreated activity turns back into the error state.
        startUpComplete = true;
        if (null != loadingDialog) {
          loadingDialog.cancel();
          loadingDialog = null;
        }
        final BillPayConfiguration billPayConfiguration = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
        if (billPayConfiguration.isCompleteConfigurationReceived()) {
          setupTabs();
        } else {
          startUpFailed = true;
          showErrorState();
        }
        break;
    }
  }

  @Subscribe
  public void onBillPayRequestErrorEvent(MessageNetworkEvent event) {
    // Only startUpFailed is set on this path; startUpComplete stays false.
    startUpFailed = true;
    if (null != loadingDialog) {
      loadingDialog.cancel();
      loadingDialog = null;
    }

    SessionManager sessionManager = SessionManager.getInstance();

    // The stored error details are looked up by message.arg2; a null container skips the first two
    // branches and goes to the generic handler.
    ErrorDataContainer billPayErrorDataContainer = sessionManager.getErrorContainer(event.message.arg2);
    // The error type is compared by value with equals.
    if (null != billPayErrorDataContainer && "USER_ERROR".equals(billPayErrorDataContainer.getErrorType())
        && billPayErrorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.bp_registration_error_code))) {
      // A registration error opens BillPayRegistrationActivity only when the configuration gives a
      // registration URL that passes isNonEmptyWebUrl; otherwise a Back dialog is shown over the
      // error state.
      BillPayConfiguration.BillPayRegistrationConfig registrationConfig = ((BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class)).getRegistration();
      if (registrationConfig == null || !Utils.isNonEmptyWebUrl(registrationConfig.getUrl())) {

        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
        errorStatusContainer.message = Utils.getStringResource(R.string.bill_noCustomerID);
        final ErrorStatus.Action action = ErrorStatus.Action.BACK;
        final BillPayErrorActionListener listener = new BillPayErrorActionListener(this);
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        dialogFragment.listener = listener;
        // Not cancelable, so the dialog is left only through its Back action.
        dialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("extra_title", Utils.getStringResource(errorStatusContainer.titleResId));
        args.putString("extra_message", errorStatusContainer.getMessage());
        args.putSerializable("extra_action", action);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        showErrorState();
      }else {

    	final Intent billPayRegistrationIntent = new Intent(getApplicationContext(), BillPayRegistrationActivity.class);
        if (isLocked) {
            billPayRegistrationIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
        }
        startActivity(billPayRegistrationIntent);
        // finish removes this activity from the back stack once the registration screen has
        // started.
        finish();
      }

    } else if (null != billPayErrorDataContainer && billPayErrorDataContainer.getErrorCode() != null &&
        billPayErrorDataContainer.getErrorCode().equalsIgnoreCase(Utils.getStringResource(R.string.bp_disclosure_acceptance_required_error_code)) && Utils.getShowBillPayDisclosures()) {
          // The stored error for this request is cleared before the disclosures screen opens.
          sessionManager.putErrorContainer(event.message.arg2, null);
          final Intent disclosuresIntent = new Intent(getApplicationContext(), BillPayDisclosuresActivity.class);
          if (isLocked) {
            disclosuresIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true);
          }
          startActivity(disclosuresIntent);
          finish();
        }else {
      // Any other error is mapped to an ErrorStatus by the BaseErrorStatusHandler service; a
      // session timeout logs out, anything else shows a dialog, and the error state is shown in
      // both cases.
      ErrorStatus errorStatus = ((BaseErrorStatusHandler) ServiceLocator.getService(BaseErrorStatusHandler.class))
          .handle(event.status, billPayErrorDataContainer);
      if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.action)) {
        onLogoutRequested(2);
      } else {
        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.createWithStatus(errorStatus,
            new BillPayErrorActionListener(this));
        errorDialogFragment.show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
      }
      showErrorState();
    }
  }

  /**
   * Each call makes the container visible and adds a new ErrorStateFragment to it.
   */
  public final void showErrorState() {
    int containerId = R.id.error_state_container;
    findViewById(containerId).setVisibility(View.VISIBLE);
    ErrorStateFragment errorStateFragment = new ErrorStateFragment();
    addFragment(errorStateFragment, containerId);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in onCreate under the same keys.
    outState.putBoolean("BILL_PAY_START_UP_FAIL_KEY", startUpFailed);
    outState.putBoolean("BILL_PAY_START_UP_COMPLETE_KEY", startUpComplete);
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Pairs with register in onStart, so the subscriber methods run only while the activity is
    // started.
    Utils.getFeatureStore().unregister(this);
  }

  @Override
  public final void removeListener(PayeeListRefreshListener listener) {
    // contains uses equals, so removing a listener that was never added does nothing.
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
      // Only the pager's own fragment whose adapter position matches is notified, so extra
      // fragments, such as an error dialog, are skipped.
      List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
      for (Fragment currentFragment : fragmentList) {
        // Example: selecting position 1 notifies BillPayScheduledPaymentsFragment, if it
        // implements PageVisibilityListener, because the adapter places its class at 1.
        if (currentFragment instanceof PageVisibilityListener && currentFragment.getId() == viewPager.getId()
            && pagerAdapter.findPosition(currentFragment.getClass()) == position) {
          ((PageVisibilityListener)currentFragment).onPageShown();
        }
      }

    }
  }

  /**
   * Implemented by tab fragments that want onPageShown when their tab is selected.
   */
  public interface PageVisibilityListener {

    void onPageShown();
  }

  /**
   * Callback interface for fragments to implement and refresh data when a new payee has added.
   */
  public interface PayeeListRefreshListener {

    /**
     * Called on every registered listener by onNewIntent when the intent carries from_add_payee.
     */
    void refreshData();
  }

  /**
   * Has no methods; the activity only null-checks the field and casts it to
   * BillPayExistingPayeeFragment.
   */
  public interface ExistingPayeeHost {

  }

  /**
   * Hosts should implement this and get a reference to the Activity. This will allow the activity
   * to be aware of a host and communicate when a user selects a payee from another part of the app
   */
  public interface PayeeSelectionHost {

  }

  /**
   * Has no methods; an implementer used as requestHandler is cast to BillPayPaymentFragment in
   * onActivityResult.
   */
  public interface BillPayRequestHandler {

  }
}

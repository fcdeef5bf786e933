package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.banking.DateFormatter;
import app.p2p.contact.P2PPaymentItem;
import app.p2p.contact.P2PTodoFragment;
import app.session.SessionManager;
import fonts.FontLoader;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.CellItemAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PBaseActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentActivitiesFragment extends P2PBaseActivity {

  public P2PActivity p2pActivity;
  public CellItemAdapter adapter;
  public ListView listView;
  public ArrayList items = null;
  public View emptyMessageView;
  public Typeface primaryTypeface;
  public Typeface secondaryTypeface;
  public boolean waitingForPayments = false;

  @Override
  public void onP2PResult(int eventId, Bundle data) {
    // Event 1036 is the payment-list request; any other event id is ignored here.
    if (1036 == eventId) {
      // Once the payment event is completed, always refresh the tabs
      // to ensure that the Todo count is up-to-date.
      this.p2pActivity.reloadFragmentData();
      // Get fragment error, if any
      SessionManager sessionInstance = SessionManager.getInstance();
      // The error container is looked up by the same event id, so only errors from this request
      // are shown.
      ErrorDataContainer errorContainer = sessionInstance.getErrorContainer(eventId);
      // If an error exists, display it to the user
      if (errorContainer != null) {
        this.p2pActivity.showErrorDialog(errorContainer);
      }
    }
  }

  @Override
  public void onP2PEvent(int eventId, Bundle data) {
    // waitingForPayments is cleared even when no container arrived, so the next onActivityCreated
    // may issue a fresh request.
    if (1036 == eventId) {
      // Once the payment event is completed, always refresh the tabs
      // to ensure that the Todo count is up-to-date.
      this.p2pActivity.reloadFragmentData();

      if (getPaymentsContainer() != null) {
        this.refreshPaymentList();
      }
      this.waitingForPayments = false;
    }
  }

  public void refreshPaymentList() {
    ArrayList paymentItems;

    // The list is built under the fragment lock so that items is replaced as a whole, never seen
    // half built.
    synchronized (this) {
      P2PPaymentsDataContainer paymentsContainer = getPaymentsContainer();
      paymentItems = new ArrayList<>();
      ArrayList onHoldPayments = new ArrayList<>();
      ArrayList inProgressPayments = new ArrayList<>();
      ArrayList otherPayments = new ArrayList<>();
      // Count of ON_HOLD payments sent through a mitigation channel other than mobile
      int nonMobileOnHoldCount = 0;

      for (P2PPaymentDataContainer payment : paymentsContainer.getPayments()) {
        // Exclude gift card payments from the activities list.
        if (payment.getPaymentType() == P2PPaymentTypeEnum.SENDER_GIFT_CARD
            || payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER_GIFT_CARD) {
          continue;
        }
        switch (payment.getStatus()) {
          case ON_HOLD:
            if (P2PMitigationChannelEnum.MOBILE == payment.getMitigationChannel()) {
              onHoldPayments.add(new P2PPaymentItem(payment));
            } else {
              nonMobileOnHoldCount++;
            }
            break;
          case PENDING:
          case IN_PROGRESS:
            // Pending receiver payments are listed only once a deposit account is set; any other
            // payment type in these states is dropped.
            if (payment.getPaymentType() == P2PPaymentTypeEnum.SENDER
                || (payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER && payment.getDepositAccount() != null)) {
              inProgressPayments.add(new P2PPaymentItem(payment));
            }
            break;
          default:
            otherPayments.add(new P2PPaymentItem(payment));
            break;
        }
      }

      // If there are P2P records to mitigate, add a Todo item
      // to the list.
      int mitigationCount = getTodoCount();
      if (mitigationCount > 0) {
        P2PTodoFragment todoItem = new P2PTodoFragment(mitigationCount);
        todoItem.nonMobileOnHoldMitigationCount = nonMobileOnHoldCount;
        onHoldPayments.add(todoItem);
      }

      // On-hold items appear at the top, followed by in-progress and other payments.
      paymentItems.addAll(onHoldPayments);
      paymentItems.addAll(inProgressPayments);
      paymentItems.addAll(otherPayments);
      this.items = paymentItems;
    }

    // An empty list shows the unavailable message instead of the list; the last-update label is
    // then left as it was.
    if (paymentItems.isEmpty()) {
      this.emptyMessageView.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
    } else {
      this.listView.setVisibility(View.VISIBLE);
      this.emptyMessageView.setVisibility(View.GONE);
      this.listView.setOnItemClickListener(new ContactItemClickListener(this));

      // If the list view hasn't been populated, do so now with a footer view.
      if (null == this.listView.getAdapter()) {
        // Add the inflated footer view to the list for the first time.
        if (0 >= this.listView.getFooterViewsCount()) {
          LayoutInflater inflater = (LayoutInflater)this.getSystemServiceSafe(Context.LAYOUT_INFLATER_SERVICE);
          View footerView = inflater.inflate(R.layout.p2p_activities_footer, null);
          this.listView.addFooterView(footerView, null, false);
        }

        // Initialize the list adapter.
        this.adapter = new CellItemAdapter(getAppContext(), this.items);
        this.listView.setAdapter(this.adapter);
      } else {
        this.adapter.clear();
        this.adapter.addAll(this.items);
      }
      this.adapter.notifyDataSetChanged();

      // Display the list's last update time under the text field.
      String lastUpdateStr = getPaymentsContainer().getLastUpdatedDate();
      if (!TextUtils.isEmpty(lastUpdateStr)) {
        TextView lastUpdateView = (TextView)this.findViewByIdSafe(R.id.activities_last_update);
        // Convert the service's date format into the OS's local format.
        Date date = DateFormatter.parseDate(lastUpdateStr, "MM-dd-yyyy HH:mm:ss Z");
        if (null != date) {
          String finalDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(date);

          lastUpdateView.setText(Utils.getFormattedString(R.string.p2p_activities_last_update_label, finalDate));
          lastUpdateView.setVisibility(View.VISIBLE);
        }
      }
    }
    // The loaded-results state is tracked on every refresh, including empty results.
    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    this.p2pActivity = (P2PActivity)this.getActivity();
    this.listView = (ListView)this.findViewByIdSafe(R.id.payment_history_list);
    // 0 is the host action code sent on attach; its meaning lies with the host.
    this.notifyHostAction(0);

    this.primaryTypeface = FontLoader.getTypeface(this.getContext(), 13);
    this.secondaryTypeface = FontLoader.getTypeface(this.getContext(), 11);

    TextView lastUpdate = (TextView)this.findViewByIdSafe(R.id.activities_last_update);
    TextView topMessage = (TextView)this.findViewByIdSafe(R.id.locked_top_message);
    TextView bottomMessage = (TextView)this.findViewByIdSafe(R.id.locked_bottom_message);
    lastUpdate.setTypeface(this.primaryTypeface);
    topMessage.setTypeface(this.secondaryTypeface);
    bottomMessage.setTypeface(this.primaryTypeface);

    // Prevent multiple API calls to retrieve the payment list
    // if rotating the device multiple times.
    if (null != savedInstanceState) {
      // After a rotation the restored flag stops a second request while the first is still
      // pending.
      this.waitingForPayments = savedInstanceState.getBoolean("IsWaitingForPayments");
    }

    // If an API call should be initiated, do so now.
    // Otherwise, if a valid container exists, display the activity list now.
    if ((null == getPaymentsContainer()) && (false == this.waitingForPayments)) {
      this.p2pActivity.processRequest(1036, null);
      this.waitingForPayments = true;
    } else if (null != getPaymentsContainer()) {
      this.refreshPaymentList();
    }

    // Navigating tabs
    this.p2pActivity.showTabs();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_ENTRY);
    this.setRootView(this.wrapInflater(inflater).inflate(R.layout.p2p_activities_layout, null));
    this.emptyMessageView = this.getRootView().findViewById(R.id.activities_unavailable_message);

    return this.getRootView();
  }

  /**
   * @see Fragment#onDetach()
   */
  @Override
  public void onDetach() {
    super.onDetach();

    // List scroll state is kept in the arguments bundle so it survives detach and is restored in
    // onResume.
    if (null != this.listView) {
      // Save the state of the ListView containing the list of payments.
      Bundle bundle = this.getArguments();
      if (null != bundle) {
        bundle.putParcelable("ListViewSaveState", this.listView.onSaveInstanceState());
      }
    }
  }

  /**
   * @see Fragment#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();

    // Restore the state of the ListView containing the list of payments.
    Bundle bundle = this.getArguments();
    if (null != bundle) {
      Parcelable parcelable = bundle.getParcelable("ListViewSaveState");
      if (null != parcelable) {
        // listView is assumed non-null here, since onActivityCreated runs before onResume.
        this.listView.onRestoreInstanceState(parcelable);
      }
    }
  }

  /**
   * @see Fragment#onSaveInstanceState(Bundle)
   */
  @Override
  public void onSaveInstanceState(Bundle saveInstance) {
    super.onSaveInstanceState(saveInstance);

    // Saved so a pending request is not repeated after recreation.
    saveInstance.putBoolean("IsWaitingForPayments", this.waitingForPayments);
  }
}

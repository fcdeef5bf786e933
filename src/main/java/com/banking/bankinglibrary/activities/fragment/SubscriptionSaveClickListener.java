/*
 * Dialog button handler that builds a scheduled-transfer subscription of type "SCHTRNSFR" from the
 * edit fragment's schedule entries and transfer actions, then submits it. When
 * Utils.isEpoxyEnabled() is true, it runs a command through the fragment: PUT when the
 * subscription has a non-empty id, POST otherwise. When that flag is false, it wraps the
 * subscription in a submit request object and sends it with a loading indicator.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.PostScheduledTransfersCommand;
import com.banking.core.commands.PutScheduledTransfersCommand;
import com.banking.core.models.request.ScheduleTransferRequestBody;

import app.session.SessionManager;

public final class SubscriptionSaveClickListener implements DialogInterface.OnClickListener {
  public final SRTEditSubscriptionFragment fragment;

  public SubscriptionSaveClickListener(SRTEditSubscriptionFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Clears the fragment's dialog state first, before any request is built.
    this.fragment.clearDialogState();
    // The product id is the fiid string resource passed through Utils.normalizeDiNumber; the
    // user's product GUID comes from the session.
    String productId = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));

    SessionManager sessionManager = SessionManager.getInstance();
    String userProductGuid = sessionManager.productGuid;

    Subscription subscription = null;
    // A non-null viewModel supplies the subscription id; otherwise the constructor without an id
    // is used.
    if (this.fragment.viewModel != null) {
      subscription = new Subscription(this.fragment.viewModel.getId(), productId, userProductGuid,
          "SCHTRNSFR", this.fragment.buildScheduleEntries(), this.fragment.buildTransferActions());
    } else {
      subscription = new Subscription(productId, userProductGuid, "SCHTRNSFR",
          this.fragment.buildScheduleEntries(), this.fragment.buildTransferActions());
    }
    if (Utils.isEpoxyEnabled()) {
      // A null or zero-length id selects POST; any other id selects PUT. Both commands get the
      // same loading message and the value 1068, and each receives the fragment as its third
      // argument.
      if (subscription.getId() != null && !(subscription.getId().length() == 0)) {
        ScheduleTransferRequestBody scheduleRecurringTransferObject = subscription.getScheduleRecurringTransferObject();
        this.fragment.executeCommand(
            new PutScheduledTransfersCommand(fragment.requireContext(), scheduleRecurringTransferObject, fragment),
            R.string.srt_loading_message, 1068);
      } else {
        ScheduleTransferRequestBody scheduleRecurringTransferObject = subscription.getScheduleRecurringTransferObject();
        this.fragment.executeCommand(
            new PostScheduledTransfersCommand(fragment.requireContext(), scheduleRecurringTransferObject, fragment),
            R.string.srt_loading_message, 1068);
      }
    } else {
      // When the flag is off, the subscription goes inside SRTSubmitSubscriptionInfoObj and is
      // sent through the fragment's loading request method.
      SRTSubmitSubscriptionInfoObj requestObj = new SRTSubmitSubscriptionInfoObj();
      requestObj.setSubscription(subscription);
      this.fragment.sendRequestWithLoading(requestObj);
    }
  }
}

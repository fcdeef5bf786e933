/*
 * Adds a retry step to the sequential bill-pay runner. If the data-change response leaves any
 * Account, Payment, Bill or Payee entity not fresh, the same request is sent again after a
 * configured delay, up to a configured number of times. Other request types, fresh data and an
 * exhausted retry count all fall through to the normal handleSuccess, which moves on to the next
 * request.
 */
package com.banking.bankinglibrary.services;

import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BillsDataChangeContainer;
import com.banking.bankinglibrary.model.datacontainer.common.BillDataEntity;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;

import java.util.Iterator;

import app.session.SessionManager;

public class BillPayStartupService extends BillPayRequestService {
    /**
     * Read from resources in onCreate; each delayed retry uses up one.
     */
    public int retriesLeft;
    public final BillPayStartupService.RetryHandler retryHandler = new BillPayStartupService.RetryHandler();

    public final class RetryHandler extends Handler {

        @Override
        public final void handleMessage(Message message) {
            // Resends the request at the current requestIndex, because handleSuccess returned
            // before advancing it.
            sendRequest(requestIndex, requests);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        retriesLeft = Utils.getIntegerResource(R.integer.bill_pay_stale_data_max_retry);
    }

    @Override
    public final void handleSuccess(int requestType, int priority, Message result) {
        if (BaseRequestCreator.REQUEST_BILLPAY_DATA_CHANGE == requestType) {
            // Because this starts false, a list with no matching entity also counts as stale and
            // is retried.
            boolean fresh = false;
            Iterator it = ((BillsDataChangeContainer) SessionManager.getInstance().getDataContainer(BillsDataChangeContainer.class.getName())).getBillEntities().iterator();
            while (it.hasNext()) {
                BillDataEntity entity = (BillDataEntity) it.next();
                // Any stale matching entity makes the data stale.
                if ("Account".equals(entity.getName()) || "Payment".equals(entity.getName()) || "Bill".equals(entity.getName()) || "Payee".equals(entity.getName())) {
                    fresh = entity.isFresh();
                    if (!fresh) {
                        break;
                    }
                }
            }
            if (!fresh && retriesLeft > 0) {
                retriesLeft = retriesLeft - 1;
                // The message's what is the request type; RetryHandler does not read it.
                retryHandler.sendEmptyMessageDelayed(requestType, (long) Utils.getIntegerResource(R.integer.bill_pay_stale_data_wait));
                return;
            }
        }
        super.handleSuccess(requestType, priority, result);
    }
}

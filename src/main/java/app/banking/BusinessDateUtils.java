/*
 * Reads bill-pay and business-date data for the current session. The payment date model comes from
 * the bill-pay configuration. Business dates come from a map keyed by epoch milliseconds, held in
 * the session's data container. Every date lookup goes through getBusinessDateMap, which returns
 * null when there is no container or no dates, so callers then get null or false.
 */
package app.banking;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import app.session.SessionManager;

import java.util.Date;
import java.util.TreeMap;

public final class BusinessDateUtils {
  /**
   * Falls back to SEND_ON when the configured string is empty or does not exactly match an enum
   * constant name, since valueOf is case-sensitive.
   */
  public static BillPayConfiguration.BillPayPaymentModel getPaymentModel() {
    BillPayConfiguration.BillPayPaymentModel toReturn =
        BillPayConfiguration.BillPayPaymentModel.SEND_ON;
    String modelString = BillPayUtils.getBillPayConfiguration().getPaymentDateModel();
    if (!TextUtils.isEmpty(modelString)) {
      try {
        BillPayConfiguration.BillPayPaymentModel model =
            BillPayConfiguration.BillPayPaymentModel.valueOf(modelString);
        toReturn = model;
      } catch (IllegalArgumentException e) {
      }
    }
    return toReturn;
  }

  // -2 selects the first business date, -1 the last one
  @Nullable
  public static BusinessDate getBusinessDate(long timeInMillis) {
    TreeMap<Long, BusinessDate> businessDateMap = getBusinessDateMap();
    if (businessDateMap != null) {
      // firstKey and lastKey cannot fail here, because a non-null map from getBusinessDateMap is
      // never empty.
      if (timeInMillis == -2L) {
        timeInMillis = businessDateMap
            .firstKey();
      } else if (timeInMillis == -1L) {
        timeInMillis = businessDateMap
            .lastKey();
      }
      // Needs an exact key match: a time one millisecond off a stored key yields null.
      return businessDateMap
          .get(timeInMillis);
    }
    return null;
  }

  @Nullable
  public static TreeMap<Long, BusinessDate> getBusinessDateMap() {
    BusinessDateDataContainer dataContainer =
        (BusinessDateDataContainer) SessionManager.getInstance()
            .getDataContainer(BusinessDateDataContainer.class.getName());
    if (dataContainer != null && !dataContainer.getBusinessDateList().isEmpty()) {
      return (TreeMap<Long, BusinessDate>) dataContainer.getBusinessDateList();
    }
    return null;
  }

  public static boolean isBusinessDay(Date date) {
    long compDate = date.getTime();
    TreeMap<Long, BusinessDate> treeMap = getBusinessDateMap();
    return treeMap != null && treeMap.containsKey(compDate);
  }
}

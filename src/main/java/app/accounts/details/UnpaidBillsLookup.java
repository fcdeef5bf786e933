package app.accounts.details;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

import java.util.List;

/**
 * Provides a convenient mechanism for determining whether a BillPay item has an eBill.
 */

public final class UnpaidBillsLookup {

	public BillPayUnpaidBillsDataContainer unpaidBills = new BillPayUnpaidBillsDataContainer();

	public UnpaidBillsLookup(BillPayUnpaidBillsDataContainer unpaidBills) {
		super();

		// A null argument keeps the default empty container, so lookups return null rather than
		// throwing.
		if (unpaidBills != null) {
			this.unpaidBills = unpaidBills;
		}
	}

	/**
	 * Finds the last EBill whose payee id matches, ignoring case.  Null if no match.
	 * @param payeeId - The payeeId used to locate the eBill.
	 * @return the EBill, or null
	 */
	public EBill findBillByPayeeId(String payeeId) {

		EBill result = null;

		if (!TextUtils.isEmpty(payeeId)) {
			List<EBill> bills = unpaidBills.geteBills();

			if (bills != null && !bills.isEmpty()) {
				// The loop does not stop at the first match, so the last matching bill in list
				// order wins.
				for (EBill bill : bills) {
					if (payeeId.equalsIgnoreCase(bill.getPayeeId())) {
						result = bill;
					}
				}
			}
		}

		return result;
	}
}

/*
 * Holds the fields of a money transfer request and lets Simple XML write them as a Transfer
 * element, placing every child in the transfer namespace except the amount, which sits inside a
 * wrapper element. The constructor picks the request type and loading message from an int code,
 * and callers then fill in the rest through setters before the object is serialized. Fields left
 * null are optional and are left out of the output, while the fiId element is required and is read
 * from a string resource when the object is built.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Transfer Money information object class used to build a transfer request message.
 */
@NamespaceList({
		@Namespace(prefix = "ns5", reference = "http://schema.intuit.com/fs/common/v2"),
		@Namespace(prefix = "ns10", reference = "http://schema.intuit.com/domain/banking/transfer/v2")})
@Root(name = "ns10:Transfer", strict = false)
public class TransferMoneyInfoObj extends BaseInfoObj {

	// Must match the reference given for prefix ns10 in the class-level namespace list, so that
	// field annotations resolve to that prefix; annotation values must be compile-time constants,
	// hence a constant.
	private static final String NS10 = "http://schema.intuit.com/domain/banking/transfer/v2";

	private static final String NS5 = "http://schema.intuit.com/fs/common/v2";

	@Element(name = "paymentOptionType", required = false)
	@Namespace(reference = NS10)
	private String mPaymentOptionType;

	@Element(name = "fromAccountId", required = false)
	@Namespace(reference = NS10)
	private String mFromAccount;

	@Element(name = "toAccountId", required = false)
	@Namespace(reference = NS10)
	private String mToAccount;

	@Element(name = "transferType", required = false)
	@Namespace(reference = NS10)
	private String mTransferType;

	// The @Path adds an ns10:amount wrapper and the element itself is placed in the NS5 namespace,
	// so the written XML is ns10:amount containing the amount element with the ns5 prefix.
	@Element(name = "amount", required = false)
	@Namespace(reference = NS5)
	@Path("ns10:amount")
	private String mAmount;

	@Element(name = "transferMemo", required = false)
	@Namespace(reference = NS10)
	private String mTransferMemo;

	@Element(name = "fiCustomerId", required = false)
	@Namespace(reference = NS10)
	private String mUserId;

	// This is the only element without required=false. It is final and set from the resource as
	// the instance is created, so every request carries the configured id.
	@Element(name = "fiId")
	@Namespace(reference = NS10)
	private final String mFiid = Utils.getStringResource(R.string.fiid);

	@Element(name = "fromFICustomerId", required = false)
	@Namespace(reference = NS10)
	private String mFromFICustomerId;

	@Element(name = "toFICustomerId", required = false)
	@Namespace(reference = NS10)
	private String mToFICustomerIdId;

	// Has no Simple XML annotation, so it is never written into the XML. It is only read back
	// through isRetailTinSelected.
	private boolean mIsRetailTinSelected;


	// Codes 11 and 10 give request types 1045 and 1005 with the transfer loading message. Any
	// other code, for example 12, gives 1065, the generic wait message and transfer type
	// "TEST_TRANSFER", which a later setTransferType call overwrites.
	public TransferMoneyInfoObj(int type) {

		if (11 == type) {
			setRequestType(1045);
			setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
		} else if (10 == type) {
			setRequestType(1005);
			setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
		} else {
			setRequestType(1065);
			setLoadingStatusMessageId(R.string.Please_wait);
			setTransferType("TEST_TRANSFER");
		}
	}

	/**
	 * @return the amount.
	 */
	public String getAmount() {
		return mAmount;
	}

	/**
	 * @return the from account.
	 */
	public String getFromAccount() {
		return mFromAccount;
	}

	public String getFromFICustomerId() {
		return mFromFICustomerId;
	}

	/**
	 * @return the to FI customer id.
	 */
	public String getToFICustomerId() {
		return mToFICustomerIdId;
	}

	/**
	 * @return the user id.
	 */
	public String getUserId() {
		return mUserId;
	}

	public boolean isRetailTinSelected() {
		return mIsRetailTinSelected;
	}

	/**
	 * @param amount the amount to set.
	 */
	public void setAmount(String amount) {
		this.mAmount = amount;
	}

	/**
	 * @param fromAccount the fromAccount to set.
	 */
	public void setFromAccount(String fromAccount) {
		this.mFromAccount = fromAccount;
	}

	public void setFromFICustomerId(String fromFICustomerId) {
		mFromFICustomerId = fromFICustomerId;
	}

	public void setIsRetailTinSelected(boolean isRetailTinSelected) {
		mIsRetailTinSelected = isRetailTinSelected;
	}

	/**
	 * @param paymentOptionType the paymentOptionType to set.
	 */
	public void setPaymentOptionType(String paymentOptionType) {
		this.mPaymentOptionType = paymentOptionType;
	}

	/**
	 * @param toAccount the toAccount to set.
	 */
	public void setToAccount(String toAccount) {
		this.mToAccount = toAccount;
	}

	// Stored in mToFICustomerIdId, which is written as the toFICustomerId element.
	public void setToFICustomerId(final String s) {
		mToFICustomerIdId = s;
	}

	/**
	 * @param transferMemo the transferMemo to set.
	 */
	public void setTransferMemo(String transferMemo) {
		this.mTransferMemo = transferMemo;
	}

	/**
	 * @param transferType the transferType to set.
	 */
	public void setTransferType(String transferType) {
		this.mTransferType = transferType;
	}

	/**
	 * @param userId the userId to set.
	 */
	public void setUserId(String userId) {
		this.mUserId = userId;
	}
}

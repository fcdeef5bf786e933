/*
 * Reads the result of a transfer from a Transfer XML response and turns its raw strings into
 * values ready for display.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Transfer", strict = false)
public class TransferDetailDataContainer extends BaseDataContainer {
    @Element(name = "transferStatus", required = false)
    private String mTransferStatus;

    @Element(name = "regE", required = false)
    private String mMessage;

    /**
     * Both amounts use an element named amount; Path picks the parent it is read from, transferFee
     * here and toAcctPayOffAmount below.
     */
    @Element(name = "amount", required = false)
    @Path("transferFee")
    private String mTransferFee;

    @Element(name = "amount", required = false)
    @Path("toAcctPayOffAmount")
    private String mToAcctPayOffAmount;

    public final String getMessage()
    {
        return this.mMessage;
    }

    /**
     * True for SUCCESS or SUCCESS_WITHOUT_BALANCE in any letter case; a missing status gives
     * false.
     */
    public final boolean getStatus()
    {
        return "SUCCESS".equalsIgnoreCase(mTransferStatus) || "SUCCESS_WITHOUT_BALANCE".equalsIgnoreCase(mTransferStatus);
    }

    public final String getToAcctPayOffAmount()
    {
        return (mToAcctPayOffAmount == null) ? "" : mToAcctPayOffAmount;
    }

    /**
     * Returns an empty string instead of the fee unless Utils.isPositiveAmount accepts it;
     * getToAcctPayOffAmount likewise turns null into an empty string.
     */
    public final String getTransferFee()
    {
        return Utils.isPositiveAmount(mTransferFee)?mTransferFee:"";
    }
}

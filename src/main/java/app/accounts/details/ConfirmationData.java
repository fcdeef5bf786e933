/*
 * Holds the details shown for a finished check deposit and carries them between screens as an
 * Android Bundle. One constructor builds it from the deposit processing result plus the caller's
 * account name, number and amount. toBundle writes every field under a fixed key, and the Bundle
 * constructor reads the same keys back, so the two key lists must keep matching for a round trip
 * to restore all seven fields. Fields are final, so an instance never changes after construction.
 */
package app.accounts.details;

import android.os.Bundle;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

public final class ConfirmationData {

    public final String accountName;
    public final String accountNumber;
    public final String amount;
    public final String confirmationNumber;
    public final String depositStatus;
    public final String depositStatusMessage;
    public final String additionalInfo;

    public ConfirmationData(RDCImageProcessDataContainer rdcProcessedData,
                            final String accountName,
                            final String accountNumber,
                            final String amount) {
        String depositStatusMessage = rdcProcessedData.getDepositStatusMessage();
        // Only this constructor turns a missing status message into an empty string; the other
        // fields keep whatever the processing result returns, null included.
        if(depositStatusMessage == null) depositStatusMessage = "";
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.confirmationNumber = rdcProcessedData.getConfirmationNumber();
        this.depositStatus = rdcProcessedData.getDepositStatus();
        this.depositStatusMessage = depositStatusMessage;
        this.additionalInfo = rdcProcessedData.getAdditionalInfo();
    }

    public ConfirmationData(final Bundle bundle) {
        // A key absent from the bundle leaves its field null, so a bundle not made by toBundle
        // gives a partly null object, status message included.
        this.accountName = bundle.getString("CONFIRMATION_DATA_ACCOUNT_NAME");
        this.accountNumber = bundle.getString("CONFIRMATION_DATA_ACCOUNT_NUMBER");
        this.amount = bundle.getString("CONFIRMATION_DATA_AMOUNT");
        this.confirmationNumber = bundle.getString("CONFIRMATION_DATA_CONFIRMATION_NUMBER");
        this.depositStatus = bundle.getString("CONFIRMATION_DATA_DEPOSIT_STATUS");
        this.depositStatusMessage = bundle.getString("CONFIRMATION_DATA_DEPOSIT_STATUS_MESSAGE");
        this.additionalInfo = bundle.getString("CONFIRMATION_DATA_ADDITIONAL_INFO");
    }

    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("CONFIRMATION_DATA_ACCOUNT_NAME", accountName);
        bundle.putString("CONFIRMATION_DATA_ACCOUNT_NUMBER", accountNumber);
        bundle.putString("CONFIRMATION_DATA_AMOUNT", amount);
        bundle.putString("CONFIRMATION_DATA_CONFIRMATION_NUMBER", confirmationNumber);
        bundle.putString("CONFIRMATION_DATA_DEPOSIT_STATUS", depositStatus);
        bundle.putString("CONFIRMATION_DATA_DEPOSIT_STATUS_MESSAGE", depositStatusMessage);
        bundle.putString("CONFIRMATION_DATA_ADDITIONAL_INFO", additionalInfo);

        return bundle;
    }

    /** Extra text from the core about the deposit, null when the processing result has none. */
    public String getAdditionalInfo() {
        return additionalInfo;
    }
}

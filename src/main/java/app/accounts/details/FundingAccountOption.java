/*
 * Adapts a linked funding account to a SectionItem row that shows only its nickname and provider
 * account number. The payment history, divider and eBill members return fixed empty or false
 * values, and a null account gives an empty name and number.
 */
package app.accounts.details;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import app.display.SectionItem;

/**
 * Represents list item text to display information for any linked account.
 *
 */
public final class FundingAccountOption implements SectionItem {

    /**
     * May be null; each getter that reads it checks for null first.
     */
    public final FundingAccount fundingAccount;

    /**
     * @param fundingAccount the {@link FundingAccount} to represent
     */
    public FundingAccountOption(FundingAccount fundingAccount) {
        this.fundingAccount = fundingAccount;
    }

    @Override
    public String getName() {
        return fundingAccount != null ? fundingAccount.getNickName() : "";
    }

    @Override
    public String getNumber() {
        // Shows the provider account number as stored, without the masking PayeeOption applies to
        // payee numbers.
        return fundingAccount != null ? fundingAccount.getProviderAccountNumber() : "";
    }

    @Override
    public String getDividerText() {
        return "";
    }

    @Override
    public String getLastPaymentDateText() {
        return "";
    }

    @Override
    public String getLastPaymentAmountText() {
        return "";
    }

    /**
     * {@inheritDoc}
     *
     * @return <code>false</code>
     */
    @Override
    public boolean isEBillEnabled() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @return <code>false</code>
     */
    @Override
    public boolean hasLastPaymentInfo() {
        return false;
    }
}

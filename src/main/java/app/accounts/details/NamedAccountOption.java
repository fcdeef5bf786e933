package app.accounts.details;

import app.display.SectionItem;

/**
 * Represents list item text to display information for an account given by name and number.
 *
 */
public final class NamedAccountOption implements SectionItem {

    public final String name;
    public final String number;

    /**
     * @param name   the account's name
     * @param number the account's number
     */
    public NamedAccountOption(String name, String number) {
        // Both values are stored unchanged, including null.
        this.name = name;
        this.number = number;
    }

    @Override
    public String getDividerText() {
        // An empty divider and null payment texts are returned, as a named account has no payment
        // history.
        return "";
    }

    @Override
    public String getLastPaymentDateText() {
        return null;
    }

    @Override
    public String getLastPaymentAmountText() {
        return null;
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

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getNumber() {
        return this.number;
    }
}

package di.com.commonmodule.datacontainers;

import android.view.Gravity;

import java.io.Serializable;

/**
 * Representation of balance data needed by the wear.
 */
public class WearBalance implements Serializable{
    /**
     * Every field is part of the Serializable form, so renaming, retyping or removing one changes
     * what already serialized instances turn into.
     */
    private String id;

    private String accountType;

    private int cardGravity;

    private String category;

    private String accountNumber;

    private String displayName;

    private String isHidden;

    /**
     * Balances, amounts and the payment date are kept as strings and never parsed here. Their
     * format is whatever the setter received.
     */
    private String availableBalance;

    private String currentBalance;

    private String lastStatementBalance;

    private String nextPaymentAmount;

    private String nextPaymentDate;

    private float expansionFactor;

    private boolean expansionEnabled;

    private boolean quickBalanceEnabled;

    /**
     * Default constructor, creates an instance with default values for expansion.

     */
    public WearBalance() {
        // Card gravity is set only here and has no setter, so every constructed instance reports
        // Gravity.BOTTOM.
        this.cardGravity = Gravity.BOTTOM;
        this.expansionEnabled = true;
        // A caller that never calls the setters still gets expansion enabled with factor 1 and
        // quick balance enabled.
        this.expansionFactor = 1;
        this.quickBalanceEnabled = true;
    }

    /**
     * Sets whether the quick balance is enabled, i.e. visible on the wear.
     *
     */
    public void setQuickBalanceEnabled(String enabled) {
        // Only the text "false", in any letter case, disables quick balance. Null, an empty
        // string, "0" or "no" all leave it enabled. The literal is on the left, so a null argument
        // does not throw.
        quickBalanceEnabled = !"false".equalsIgnoreCase(enabled);
    }

    /**
     * Sets whether the quick balance is enabled, i.e. visible on the wear.
     *
     */
    public void setQuickBalanceEnabled(final boolean enabled) {
        quickBalanceEnabled = enabled;
    }

    /**
     * Returns whether the quick balance is enabled, i.e. visible on the wear.
     *
     * @return True if quick balance is enabled / visible on the wear, false otherwise.
     */
    public final boolean isQuickBalanceEnabled() {
        return quickBalanceEnabled;
    }

    /**
     * Returns the account number.
     *
     * @return The account number.
     */
    public String getAccountNumber() {
        return accountNumber;
    }
    /**
     * Returns the account type.
     *
     * @return The account type.
     */
    public String getAccountType() {
        return accountType;
    }
    /**
     * Returns the available balance.
     *
     * @return The available balance.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }
    /**
     * Returns the card gravity.
     *
     * @return The card gravity.
     */
    public int getCardGravity() {
        return cardGravity;
    }
    /**
     * Returns the category.
     *
     * @return The category.
     */
    public String getCategory() {
        return category;
    }
    /**
     * Returns the current balance.
     *
     * @return The current balance.
     */
    public String getCurrentBalance() {
        return currentBalance;
    }
    /**
     * Returns the display name.
     *
     * @return The display name.
     */
    public String getDisplayName() {
        return displayName;
    }
    /**
     * Returns the expansion factor.
     *
     * @return The expansion factor.
     */
    public float getExpansionFactor() {
        return expansionFactor;
    }
    /**
     * Returns the record id.
     *
     * @return The id.
     */
    public String getId() {
        return id;
    }
    /**
     * Returns the Last Statement Balance.
     *
     * @return The Last Statement Balance value.
     */
    public String getLastStatementBalance() {
        return lastStatementBalance;
    }
    /**
     * Returns the next payment amount.
     *
     * @return The next payment amount.
     */
    public String getNextPaymentAmount() {
        return nextPaymentAmount;
    }
    /**
     * Returns the next payment date.
     *
     * @return The payment date.
     */
    public String getNextPaymentDate() {
        return nextPaymentDate;
    }
    /**
     * Sets the account number.
     *
     */
    public void setAccountNumber(String number) {
        this.accountNumber = number;
    }
    /**
     * Sets the account type.
     *
     */
    public void setAccountType(String type) {
        this.accountType = type;
    }
    /**
     * Sets the available balance.
     *
     */
    public void setAvailableBalance(String balance) {
        this.availableBalance = balance;
    }
    /**
     * Sets the category.
     *
     */
    public void setCategory(String category) {
        this.category = category;
    }
    /**
     * Sets the current balance.
     *
     */
    public void setCurrentBalance(String balance) {
        this.currentBalance = balance;
    }
    /**
     * Sets the display name.
     *
     */
    public void setDisplayName(String name) {
        this.displayName = name;
    }
    /**
     * Sets expansion enabled.
     *
     */
    public void setExpansionEnabled(boolean expansion) {
        this.expansionEnabled = expansion;
    }
    /**
     * Sets expansion factor.
     *
     */
    public void setExpansionFactor(float factor) {
        // Stored as given with no range check. The default from the constructor is 1.
        this.expansionFactor = factor;
    }
    /**
     * Sets hidden value.
     *
     */
    public void setHidden(String hidden) {
        isHidden = hidden;
    }
    /**
     * Sets the record id.
     *
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * Sets the Last Statement Balance.
     *
     */
    public void setLastStatementBalance(String balance) {
        this.lastStatementBalance = balance;
    }
    /**
     * Sets the next payment amount.
     *
     */
    public void setNextPaymentAmount(String amount) {
        this.nextPaymentAmount = amount;
    }
    /**
     * Sets the next payment date.
     *
     */
    public void setNextPaymentDate(String date) {
        this.nextPaymentDate = date;
    }
}

package textchecks;

/**
 * Rules for showing "member:account" numbers with the member part hidden.
 */
public final class AccountNumberRules {

    private AccountNumberRules() {
    }

    /**
     * True when the member prefix must stay: nothing follows the colon, so stripping the prefix
     * would leave no number to show.
     */
    public static boolean isExempt(String accountNumber) {
        if (accountNumber == null) {
            return true;
        }
        final int index = accountNumber.indexOf(':');
        return index < 0 || index == accountNumber.length() - 1;
    }
}

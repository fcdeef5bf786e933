package app.error

/**
 * The account preference rows shown on the screen.
 */
class AccountList(val accounts: List<AccountItem?>) {
    /** True when there is more than one account, so rows can be reordered. */
    var multipleAccounts: Boolean = false
}

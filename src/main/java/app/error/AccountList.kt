package app.error

/**
 * The account preference rows shown on the screen, in their current order.
 */
class AccountList(accounts: List<AccountItem?>) {
    /** Reordered in place while the user drags a row. */
    val accounts: MutableList<AccountItem?> = ArrayList(accounts)

    /** True when there is more than one account, so rows can be reordered. */
    var multipleAccounts: Boolean = false

    /** Position the current drag started from, -1 when no drag is going on. */
    var draggedFrom: Int = -1
}

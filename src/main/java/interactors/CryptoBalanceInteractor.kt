package interactors

/**
 * Loads the crypto account (bitcoin balance) shown by the balance page.
 */
interface CryptoBalanceInteractor {
    fun fetchAccount(accountId: String)
}

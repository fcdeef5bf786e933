package cryptobalance

/**
 * What the balance view asks of its screen: explain the balance in an info dialog.
 */
interface CryptoBalanceListener {
    fun showInfoDialog(title: String, message: String, button: String)
}

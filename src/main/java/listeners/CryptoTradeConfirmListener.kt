package listeners

/**
 * The quote countdown of the trade review: a tick with the seconds left, then the expiry.
 */
interface CryptoTradeConfirmListener {
    fun onQuoteTick(secondsLeft: Long)
    fun showExpiredQuote()
}

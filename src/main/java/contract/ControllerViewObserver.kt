package contract

/**
 * What the trade review view asks of its screen: place the quoted trade, or get a new quote.
 */
interface ControllerViewObserver {
    /** Place the trade at the quote shown. */
    fun confirmTrade()

    /** Ask for a new quote (the last one expired or is about to). */
    fun onReviewConfirmed()

    /** The confirm button's click. */
    fun onEditClicked() {
        confirmTrade()
    }

    /** The refresh button's click. */
    fun onConfirmClicked() {
        onReviewConfirmed()
    }
}

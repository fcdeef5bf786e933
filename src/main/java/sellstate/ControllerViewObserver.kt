package sellstate

/**
 * What the sell view asks of the sell screen.
 */
interface ControllerViewObserver {
    /** Sell all was pressed ([value] is the pressed view's id): the typed amount is cleared first. */
    fun onAmountChanged(value: Int) {
        resetAmountInput(value)
    }

    /** The checking account line was tapped: choose the account the proceeds go to. */
    fun showCheckingAccountSelector()

    /** Clears the typed amount. */
    fun resetAmountInput(value: Int)

    /** Next was pressed: sell the typed amount (or offer to sell everything near the balance). */
    fun onSellClicked()

    /** Sell the whole bitcoin quantity held. */
    fun requestSellAllTransaction()
}

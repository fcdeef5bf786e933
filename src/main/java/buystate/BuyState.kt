package buystate

/**
 * State of the amount on the buy screen: a request running, or why the amount can't be bought
 * (more than the checking account holds, not enough funds, above the maximum or below the minimum
 * purchase of the feature configuration).
 */
sealed class BuyState {
    object Loading : BuyState()
    object ExceedsBalance : BuyState()
    object InsufficientFunds : BuyState()
    object MaxLimit : BuyState()
    object MinLimit : BuyState()
}

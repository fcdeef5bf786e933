package state

/**
 * The Reg DD text card under the accounts: its text, and whether a utility card follows it.
 */
data class RegDDTextState(
    val text: String?,
    val isUtilityEmpty: Boolean
)

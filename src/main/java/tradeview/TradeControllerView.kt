package tradeview

/**
 * The trade hub screen as its views and dialogs see it: a dialog closed with its result code, or
 * one of its buttons pressed.
 */
interface TradeControllerView {
    fun onDialogResult(resultCode: Int)
    fun onDialogButtonClicked(buttonId: Int)
}

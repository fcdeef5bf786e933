// Stand-in for the receipts SDK functional configuration (com.priverio.core.configuration), not
// available from a public repository.
package com.priverio.core.configuration

class FunctionalConfiguration {
    private val settings = Settings()

    fun getFunctionalConfiguration(): Settings = settings

    class Settings {
        var showSearchInReceiptList: Boolean = false
            private set

        fun setShowSearchInReceiptList(show: Boolean): Settings {
            showSearchInReceiptList = show
            return this
        }
    }
}

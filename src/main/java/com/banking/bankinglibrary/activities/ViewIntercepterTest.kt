package com.banking.bankinglibrary.activities

/** The visitor-code screen's mark that its views are shown to the Glia engagement (screen sharing). */
class ViewIntercepterTest {
    var gliaEnabled: Boolean = false
        private set

    fun setGlia() {
        gliaEnabled = true
    }
}

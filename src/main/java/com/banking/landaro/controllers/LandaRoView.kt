package com.banking.landaro.controllers

/**
 * What the card hub screen's presenter asks of its view.
 */
interface LandaRoView {
    fun showProgress()
    fun hideProgress()
    fun showError(error: String)
    fun navigateBack()
    fun refresh()
    fun resume()
    fun markFirstResumeDone()
}

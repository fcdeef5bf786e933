package com.banking.home.controllers

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel.HomePageHeaderModel

/**
 * Receiver of the home page presenter's results: loading, the page header, errors.
 */
interface DialogActionListener {
    fun showError(errorResponse: ErrorResponse)
    fun showLoading()
    fun setHeaderModel(model: HomePageHeaderModel?)
}

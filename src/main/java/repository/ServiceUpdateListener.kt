/*
 * Success gives the account items as a read-only list; failure gives an error response.
 */
package repository

import app.error.AccountItem
import com.banking.core.models.response.ErrorResponse

/** Receives the loaded account preferences. */
interface ServiceUpdateListener {
    fun onLoadSuccess(preferenceList: List<AccountItem>)
    fun onLoadFailure(error: ErrorResponse)
}

package repository

import com.banking.core.models.response.ErrorResponse

/** Receives the outcome of saving account preferences (nickname / visibility, sort order). */
interface ServiceLoadListener {
    fun onUpdateSuccess()
    fun onUpdatePreferenceFailure(error: ErrorResponse)
    fun onSortOrderUpdateSuccess()
    fun onSortOrderUpdateFailure(error: ErrorResponse)
}

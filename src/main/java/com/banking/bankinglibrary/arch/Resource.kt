/*
 * The states a load can report: in progress, finished with data, failed with any throwable, or
 * failed because a record was not found.
 */
package com.banking.bankinglibrary.arch

import com.banking.bankinglibrary.model.datacontainer.pelnovia.PelnoViaRecordNotFoundException

sealed class Resource<T> {
    class Loading<T> : Resource<T>()
    data class Success<T>(val data: T) : Resource<T>()
    data class Error<T>(val error: Throwable) : Resource<T>()
    data class NotFound<T>(val error: PelnoViaRecordNotFoundException) : Resource<T>()
}

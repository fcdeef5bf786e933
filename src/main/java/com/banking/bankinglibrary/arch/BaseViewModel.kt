/*
 * Base class for view models that load data in coroutines and publish each step as a Resource to
 * LiveData. loadResource first posts Loading, then the loader's result, or Error if the loader
 * throws, each passed through a mapper; clearing the view model cancels the shared scope.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.banking.bankinglibrary.utils.Utils

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * In the combined context the later Dispatchers.Main replaces Dispatchers.Default, so launches
     * run on the main thread, where setting LiveData.value is allowed; SupervisorJob keeps one
     * failed launch from cancelling the others.
     */
    protected val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + Dispatchers.Main)
    private val className = javaClass.simpleName

    fun <T> MutableLiveData<Resource<T>>.loadResource(
        valueLoader: suspend () -> Resource<T>
    ) {
        loadResource(valueLoader) { it }
    }

    fun <T, R> MutableLiveData<R>.loadResource(
        valueLoader: suspend () -> Resource<T>,
        mapper: (Resource<T>) -> R
    ) {
        scope.launch {
            this@loadResource.value = mapper(Resource.Loading())
            try {
                this@loadResource.value = mapper(valueLoader())
            } catch (e: Exception) {
                Utils.logDebugIfEnabled()
                this@loadResource.value = mapper(Resource.Error(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel(CancellationException("${this.javaClass.simpleName} has been cleared"))
    }
}

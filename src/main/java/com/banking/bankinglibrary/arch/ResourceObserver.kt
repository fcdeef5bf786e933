/*
 * Passes every Resource change straight to ViewFinder.handleResource with the given callback.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

import views.ViewFinder

class ResourceObserver<T>(private val view : ResultCallback2<T>) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        ViewFinder.handleResource(view,resource)
    }

}

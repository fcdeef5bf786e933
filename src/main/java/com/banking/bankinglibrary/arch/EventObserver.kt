package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

import views.ViewFinder

/**
 * An [Observer] for [SingleUseContent], handling each content only once.
 *
 * @param view callback given the resource if it wasn't handled yet.
 */
class EventObserver<T>(private val view : ResultCallback2<T>) : Observer<SingleUseContent<Resource<T>>> {
    /**
     * Always false, so the error-only branch never runs and every resource goes through the
     * once-only path below.
     */
    private val errorsOnly = false
    override fun onChanged(event: SingleUseContent<Resource<T>>) {
        if ( errorsOnly ){
            if (event.peekContent() is Resource.Error)
                ViewFinder.handleResource(view,event.peekContent())
        }
        // Marks the content handled, so a second observer or a re-delivery gets null and skips the
        // callback.
        var resource = event.contentIfNotHandled()

        resource?.let {
            ViewFinder.handleResource(view, resource)
        }
    }
}

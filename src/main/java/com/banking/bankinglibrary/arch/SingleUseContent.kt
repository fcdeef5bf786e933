/*
 * Wraps content so contentIfNotHandled returns it once and then null, while peekContent always
 * returns it.
 */
package com.banking.bankinglibrary.arch

data class SingleUseContent<out T>(private val content: T) {

    private var handled = false

    fun contentIfNotHandled(): T? =
        if (handled) null
        else {
            handled = true
            content
        }

    fun peekContent(): T = content
}

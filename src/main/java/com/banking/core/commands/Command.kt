package com.banking.core.commands

/**
 * A unit of work that is started with [execute].
 */
interface Command {
    fun execute()
}

package jsbridge

/**
 * Receiver of a bridge call's activity result; the callbacks only name its type (their path for it
 * ends in a NullPointerException before any member is used).
 */
interface ResultHandler

package com.banking.bankinglibrary.model.datacontainer.pelnovia

/**
 * The mobile cash service refused the request's authorization (HTTP 401); the screen ends the
 * flow instead of offering a retry.
 */
class PelnoViaBadAuthException : Throwable()

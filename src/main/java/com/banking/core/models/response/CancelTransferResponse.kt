package com.banking.core.models.response

/**
 * Body of the scheduled transfer cancellation; the app only checks that the call succeeded, so no
 * field of it is read.
 */
class CancelTransferResponse

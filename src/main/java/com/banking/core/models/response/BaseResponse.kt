package com.banking.core.models.response

/**
 * Base of the response models of the app's API; the models add their own fields.
 */
open class BaseResponse

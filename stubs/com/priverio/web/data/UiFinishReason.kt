// Stand-in for the receipts SDK UI types (com.priverio.web.data), not available from a public
// repository.
package com.priverio.web.data

enum class UiFinishReason { USER_EXIT, SESSION_EXPIRED, ERROR }

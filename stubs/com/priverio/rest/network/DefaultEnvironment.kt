// Stand-in for the receipts SDK environments (com.priverio.rest.network), not available from a
// public repository.
package com.priverio.rest.network

enum class DefaultEnvironment { SANDBOX, BETA, PRODUCTION }

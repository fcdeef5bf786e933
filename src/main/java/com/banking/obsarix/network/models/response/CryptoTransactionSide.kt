/*
 * Maps a side string onto SELL, BUY or UNKNOWN by one of two rules, each falling back to UNKNOWN.
 */
package com.banking.obsarix.network.models.response

import java.util.Locale

enum class CryptoTransactionSide(val type: String) {
	SELL("Sale"),
	BUY("Purchase"),
	UNKNOWN("Error");

	companion object {
		
		@JvmStatic
		fun caseInsensitiveValueOf(statusStr: String): CryptoTransactionSide {
			return try {
				CryptoTransactionSide.valueOf(statusStr.uppercase(Locale.ROOT))
			} catch (e: Exception) {
				UNKNOWN
			}
		}
		
		@JvmStatic
		fun parseTransactionSide(sideStr: String): CryptoTransactionSide {
			return when {
				sideStr.startsWith("s", true) -> SELL
				sideStr.startsWith("b", true) -> BUY
				else -> UNKNOWN
			}
		}
	}
}

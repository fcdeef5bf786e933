/*
 * Describes one crypto transaction whose dates, status and side arrive as raw strings that its
 * methods turn into typed values. getCreatedDate returns null when parsing fails, while
 * createdDate and settledDate hand the strings to DateFormatter.
 */
package com.banking.obsarix.network.models.response

import com.squareup.moshi.JsonClass
import app.banking.DateFormatter
import logging.AppLogger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

@JsonClass(generateAdapter = true)
data class CryptoTransactionSummaryModel(
	val id: String,
	val transactionId: String,
	val accountId: String,
	val created: String,
	val settled: String?,
	val symbol: String,
	val quantity: Double,
	val amount: Double,
	val status: String,
	val transactionType: String,
	val side: String,
	val receipt: CryptoTransactionReceipt
) {
	fun isPending(): Boolean {
		return "pending".equals(status, true)
	}
	
	/**
	 * Parses created as an ISO date-time, then shifts it to zoneID or to the system zone. A bad
	 * date or a bad zone ID is logged and gives null.
	 */
	fun getCreatedDate(zoneID: String? = null): ZonedDateTime? {
		return try {
			val zoneDateTime = ZonedDateTime.parse(created, DateTimeFormatter.ISO_DATE_TIME)
			val zoneId = if (zoneID == null) ZoneId.systemDefault() else ZoneId.of(zoneID)
			return zoneDateTime.withZoneSameInstant(zoneId)
		} catch (e:Exception){
			AppLogger.logger.error(e, "Error parsing transaction date <<%s>>", created)
			null
		}
	}
	
	val createdDate: Date
		get() {
			return DateFormatter.parse(created, "yyyy-MM-dd'T'HH:mm:ssX")
		}
	val settledDate: Date
		get() {
			return DateFormatter.parse(settled, "yyyy-MM-dd")
		}
	
	fun isVoid(): Boolean {
		return "VOID".equals(transactionType, true)
	}
	
	/**
	 * Returns true when any list entry has this same id and is void, so a void record that is in
	 * the list matches itself.
	 */
	fun hasAssociatedVoidedTransaction(transactionsList: List<CryptoTransactionSummaryModel>): Boolean {
		val list = transactionsList.filter { it.id == id && it.isVoid() }
		return list.isNotEmpty()
	}

	/**
	 * Uses caseInsensitiveValueOf, so "sell" gives SELL, but "Sale" or "s" gives UNKNOWN.
	 */
	val parsedSide: CryptoTransactionSide
		get() = CryptoTransactionSide.caseInsensitiveValueOf(side)
}

/*
 * Keeps a set of TIN accounts and tracks which one is the default and which one is selected for
 * general use, push notifications, RDC and SRT. Assigning the full list, or calling update(),
 * rebuilds the active lists sorted by location name. It then picks the default and resets any
 * selection that is no longer in its list. Assigning entitlements re-checks only the RDC
 * selection. The set... methods change lists and selections without any checks, and the next
 * update() rebuilds the lists from the full set.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import app.banking.IndexedAccount
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import kotlin.properties.Delegates

class TINAccountsDataContainer(
	tinAccounts: List<TINAccount>
	) : BaseDataContainer()
{
	private var defaultTINAccount: TINAccount? = null
	private var selectedTINAccount: TINAccount? = null
	private var selectedTINAccountForPushNotification: TINAccount? = null
	private var selectedTINAccountForRDC: TINAccount? = null
	private var selectedTINAccountForSRT: TINAccount? = null

	/**
	 * Each assignment runs the whole update() chain.
	 */
	private var allTINAccounts: List<TINAccount> by Delegates.observable(listOf()) { _, _, _ ->
		update()
	}

	var entitlements: List<TINAccountEntitlement> by Delegates.observable(listOf()) { _, _, _ ->
		updateEntitlements()
	}

	private var activeTINAccounts: List<TINAccount> = listOf()
	private var activeTINAccountsWithoutRetailTIN: List<TINAccount> = listOf()

	init {
		allTINAccounts = tinAccounts
	}

	private fun checkSelectedAccounts() {
		// A null selection reads as the default here, so it passes this check whenever a default
		// exists. With no active accounts, every selection here ends up null.
		if (getSelectedTINAccount() !in activeTINAccounts) {
			selectedTINAccount = defaultTINAccount
		}

		if (getSelectedTINAccountForPushNotification() !in getActiveTINAccountsForPushNotification()) {
			selectedTINAccountForPushNotification = getActiveTINAccountsForPushNotification().firstOrNull()
		}

		if (getSelectedTINAccountForSRT() !in getActiveTINAccountsForSRT()) {
			selectedTINAccountForSRT = defaultTINAccount
		}
	}

	/**
	 * Like the push notification selection, an invalid RDC selection falls back to the first non-retail
	 * active account rather than the default, because the default may be a retail TIN.
	 */
	private fun checkSelectedRDCAccount() {
		if (getSelectedTINAccountForRDC() !in getActiveTINAccountsForRDC()) {
			selectedTINAccountForRDC = getActiveTINAccountsForRDC().firstOrNull()
		}
	}

	private fun findDefaultAccount() {
		// If several accounts are marked as the default location, the last one in location-name
		// order wins. For example, sorted [A(default), B, C(default)] gives C. Without any marked
		// account, A is used.
		val defaultAccs = activeTINAccounts.filter { it.isDefaultLocation }
		defaultTINAccount = defaultAccs.lastOrNull() ?: activeTINAccounts.firstOrNull()
	}

	/**
	 * Order matters: the active lists feed the default, and the default feeds the selection
	 * checks.
	 */
	fun update() {
		updateActiveTinAccounts()
		findDefaultAccount()
		checkSelectedAccounts()

		updateEntitlements()
	}

	private fun updateActiveTinAccounts() {
		activeTINAccounts = allTINAccounts.filter { it.isActive }.sortedBy { it.locationName }

		activeTINAccountsWithoutRetailTIN = activeTINAccounts.filter { !it.isRetailTin }
	}

	private fun updateEntitlementTinAccounts() {
	}

	fun updateEntitlements() {
		updateEntitlementTinAccounts()
		checkSelectedRDCAccount()
	}

	fun clearAllAccountsInTins() {
		activeTINAccounts.forEach {
			it.clearAccounts()
		}
	}

	/**
	 * Find Owner TIN Account
	 *
	 * @param acct  The [Account] to search.
	 * @return      The parent [TINAccount] containing the account, else null if not found
	 */
	fun findOwnerTIN(acct: Account?):TINAccount?{
		// A null account gives null. Otherwise this returns the first active TIN whose account
		// list contains the account, and TINs with null account lists are skipped.
		return acct?.let{it1-> activeTINAccounts.find { it.accounts?.contains(it1) == true } }
	}

	fun getActiveTINAccounts() = activeTINAccounts

	fun getActiveTINAccountsForPushNotification(): List<TINAccount> {
		return activeTINAccountsWithoutRetailTIN
	}

	fun getActiveTINAccountsForRDC(): List<TINAccount> {
		return activeTINAccountsWithoutRetailTIN
	}

	fun getActiveTINAccountsForSRT() = activeTINAccounts

	fun getActiveTINAccountsWithoutRetailTIN() : List<TINAccount>{
		return activeTINAccountsWithoutRetailTIN
	}

	fun getDefaultTINAccount() = defaultTINAccount

	fun getSelectedTINAccount() = selectedTINAccount ?: defaultTINAccount

	/**
	 * This can fall back to the general selection or the default, which may be a retail TIN that
	 * is not in the push list.
	 */
	fun getSelectedTINAccountForPushNotification() =
		selectedTINAccountForPushNotification
			?: getSelectedTINAccount()
			?: defaultTINAccount

	fun getSelectedTINAccountForPushNotificationIndexed() =
		IndexedAccount(getActiveTINAccountsForPushNotification(), getSelectedTINAccountForPushNotification())

	fun getSelectedTINAccountForRDC() = selectedTINAccountForRDC
			?: getActiveTINAccountsForRDC().firstOrNull()
			?: defaultTINAccount

	fun getSelectedTINAccountForRDCIndexed() =
		IndexedAccount(getActiveTINAccountsForRDC(), getSelectedTINAccountForRDC())

	fun getSelectedTINAccountForSRT() =
		selectedTINAccountForSRT
			?: getSelectedTINAccount()
			?: defaultTINAccount

	fun getSelectedTINAccountForSRTIndexed() =
		IndexedAccount(getActiveTINAccountsForSRT(), getSelectedTINAccountForSRT())

	fun getSelectedTINAccountIndexed() =
		IndexedAccount(activeTINAccounts, getSelectedTINAccount())

	/**
	 * Only active accounts are searched, and the first match is returned.
	 */
	fun getTINAccountByGuid(guid: String?) = activeTINAccounts.filter { it.productUserGuid == guid }.firstOrNull()

	/**
	 * This and setActiveTINAccountsForRDC write the same list. Either one changes the push, RDC
	 * and non-retail results together and does not re-check the selections.
	 */
	fun setActiveTINAccountsForPushNotification(activeTinAccounts: List<TINAccount>) {
		this.activeTINAccountsWithoutRetailTIN = activeTinAccounts
	}

	fun setActiveTINAccountsForRDC(activeTinAccounts: List<TINAccount>) {
		this.activeTINAccountsWithoutRetailTIN = activeTinAccounts
	}

	/**
	 * This replaces the main active list, so it also changes findOwnerTIN, getTINAccountByGuid and
	 * the general selection index.
	 */
	fun setActiveTINAccountsForSRT(activeTinAccounts: List<TINAccount>) {
		this.activeTINAccounts = activeTinAccounts
	}

	/**
	 * Selections are stored as given. They are checked against the active lists only on the next
	 * update() or entitlements assignment.
	 */
	fun setSelectedTINAccount(tinAccount: TINAccount?) {
		this.selectedTINAccount = tinAccount
	}

	fun setSelectedTINAccountForPushNotification(tinAccount: TINAccount?) {
		this.selectedTINAccountForPushNotification = tinAccount
	}

	fun setSelectedTINAccountForRDC(tinAccount: TINAccount?) {
		this.selectedTINAccountForRDC = tinAccount
	}

	fun setSelectedTINAccountForSRT(tinAccount: TINAccount?) {
		this.selectedTINAccountForSRT = tinAccount
	}
}

/*
 * Holds the accounts widget response as Moshi reads it from JSON, with one card model per account
 * that Android can also pass between components as a Parcelable. A card's labels go into a Parcel
 * as Parcelables and its action lists through writeList. Its attribute rows and its whole
 * AccountDetailsModel tree each go as one Java-serialized object, which is why every nested detail
 * type implements Serializable. writeToParcel and CREATOR.createFromParcel form a pair: each field
 * one writes, the other must read in the same position with the matching call, or every later read
 * shifts.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The accounts widget response: the account cards in three groups (favorites, other and external
 * accounts), their group labels, the widget utilities and an optional message card. The lists are
 * vars so a presenter can replace them on a copy with filtered lists.
 */
@JsonClass(generateAdapter = true)
data class AccountsResponseModel(
    val label: LabelModel?,
    @Json(name = "regdLabel")
    val regDDLabel: LabelModel?,
    val groupingVisible: Boolean = false,
    val groupingLabel: LabelModel?,
    val viewOnlyMode: Boolean?,
    val groupingExternalAcctsLabel: LabelModel?,
    var favorites: List<AccountFeatureCardModel> = emptyList(),
    var otherAccounts: List<AccountFeatureCardModel> = emptyList(),
    var externalAccounts: List<AccountFeatureCardModel> = emptyList(),
    val utilities: List<ActionModel> = emptyList(),
    val mxEnabled: Boolean?,
    val mxUrl: String?,
    val primaryUser: Boolean?,
    val message: MessageModel?
) {

    /**
     * One account card. The account's own data is in [details]; the rest is what the card shows:
     * title, logo, metadata and warning lines, attribute rows and the action and utility buttons.
     */
    data class AccountFeatureCardModel(
        val id: String?,
        val preferenceId: String?,
        val title: String?,
        val logoUrl: String?,
        var isFavorite: Boolean = false,
        val metadata: LabelModel?,
        val warning: LabelModel?,
        val attributes: List<AttributeModel> = emptyList(),
        val actions: List<ActionModel> = emptyList(),
        val utilities: List<ActionModel> = emptyList(),
        val details: AccountDetailsModel?,
        val mxAccount: Boolean?,
        val mxUrl: String?
    ) : Parcelable {

        /**
         * One label and value row of a card; a row with an error text shows as a message row
         * instead.
         */
        data class AttributeModel(
            val label: LabelModel?,
            val value: String?,
            val isCurrency: Boolean?,
            val regdNotation: String?,
            val error: LabelModel?
        ) : Serializable

        /** The account data behind a card, as EpoxyToCBSAccountMapper flattens it into an Account. */
        data class AccountDetailsModel(
            val description: String?,
            val displayAccountNumber: String?,
            val displayPrimaryHolderId: String?,
            val primaryHolderName: String?,
            val category: String?,
            val accountType: String?,
            val ownershipType: String?,
            val nickname: String?,
            val accountStatus: String?,
            val routingNumber: String?,
            val displayRoutingNumber: String?,
            val externalBroker: String?,
            val tpvReference: String?,
            val tpvProductCode: String?,
            val maturityDate: String?,
            val accountNumber: AccountNumberModel?,
            val displayFlag: DisplayFlagModel?,
            val overdraftAccountNumber: String?,
            val overdraftLimit: Double?,
            val overdraftAvailableAmount: Double?,
            val fiAccountTypeObject: FiAccountTypeModel?,
            val balance: Double?,
            val availableBalance: Double?,
            val averageDailyBalance: Double?,
            val lastStatementBalance: Double?,
            val achId: String?,
            val micrNumber: String?,
            val masterAccountNumber: String?,
            val creditLineNumber: String?,
            val noteNumber: String?,
            val annualPercentageYield: Double?,
            val interestRate: Double?,
            val interestYearToDate: Double?,
            val accruedInterest: Double?,
            val interestPriorYearToDate: Double?,
            val lastStatementCycleDate: String?,
            val lastStatementThruDate: String?,
            val lastInterestPaymentAmount: AmountModel?,
            val lastInterestPaymentDate: String?,
            val lastDividendAmount: Double?,
            val issueDate: String?,
            val issueAmount: Double?,
            val currentPrincipalBalance: Double?,
            val lateChargesDue: Double?,
            val availableCashAdvance: Double?,
            val cashAdvanceLimit: Double?,
            val loanInfo: LoanInfoModel?,
            val regDLimits: RegDLimitsModel?
        ) : Serializable {

            /** Which screens list the account. */
            data class DisplayFlagModel(
                val summary: Boolean?,
                val transferTo: Boolean?,
                val transferFrom: Boolean?,
                val isHistoryEnabled: Boolean?
            ) : Serializable

            /** The account number in each form the host and the other services use. */
            data class AccountNumberModel(
                val hostValue: String?,
                val displayValue: String?,
                val billPayValue: String?,
                val pfmValue: String?,
                val plasticCardValue: String?,
                val rdcAccountValue: String?,
                val rawHostValue: String?
            ) : Serializable

            // The account type's value and its description, as carried in fiAccountTypeObject.
            data class FiAccountTypeModel(
                val type: String?,
                val description: String?
            ) : Serializable

            // A single amount wrapped in an object, the shape in which lastInterestPaymentAmount
            // arrives.
            data class AmountModel(
                val amount: Double?
            ) : Serializable

            /** A promotional rate on a loan; dates come as MM/dd/yyyy. */
            data class HostPromotion(
                val sequenceNumber: String?,
                val name: String?,
                val balance: String?,
                val rate: String?,
                val type: String?,
                val effectiveDate: String?,
                val expiredDate: String?,
                val terminationDate: String?
            ) : Serializable

            /** Loan terms and amounts; dates come as MM/dd/yyyy. */
            data class LoanInfoModel(
                val hostPromotion: List<HostPromotion>?,
                val nextPaymentDate: String?,
                val nextPaymentAmount: Double?,
                val paymentRule: String?,
                val payoffAmount: Double?,
                val payoffBy: String?,
                val minPaymentAmount: Double?,
                val pastDuePrincipal: Double?,
                val pastDueInterest: Double?,
                val datePastDue: String?,
                val lastPrincipalPaid: Double?,
                val loanOriginationAmount: Double?,
                val originatedOn: String?,
                val creditLimit: Double?,
                val loanTerm: Int?,
                val loanTermType: String?,
                val escrowBalance: Double?,
                val escrowInterestEarned: Double?,
                val escrowTaxDueDate: String?,
                val escrowYearToDate: Double?,
                val escrowPriorYearToDate: Double?,
                val taxYearToDate: Double?,
                val taxPriorYearToDate: Double?
            ) : Serializable

            /** Regulation D withdrawal limits: the counts used against the maximums. */
            data class RegDLimitsModel(
                val maxTransferCount: Int?,
                val hostTransferCount: Int?,
                val maxRegDCount: Int?,
                val hostTotalRegDCount: Int?
            ) : Serializable
        }

        /**
         * Field order here must match CREATOR.createFromParcel exactly. The plain models are
         * written as one Serializable each, the labels and actions as Parcelables.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each string is written with its length or a null marker, so a null id or title reads
            // back as null.
            parcel.writeString(id)
            parcel.writeString(preferenceId)
            parcel.writeString(title)
            parcel.writeString(logoUrl)
            // The flag goes as 1 or 0, and createFromParcel turns any non-zero int back into true.
            parcel.writeInt(if (isFavorite) 1 else 0)
            // A null label is written as a null marker, which readParcelable turns back into null.
            parcel.writeParcelable(metadata, flags)
            parcel.writeParcelable(warning, flags)
            // The list is copied into an ArrayList because writeSerializable takes a Serializable
            // and the List type is not declared as one; the list and its AttributeModel rows then
            // go as one serialized object.
            parcel.writeSerializable(ArrayList(attributes))
            // Each action is written with writeValue, so its type must be one Parcel can write;
            // the reading side needs ActionModel's class loader to rebuild them.
            parcel.writeList(actions)
            parcel.writeList(utilities)
            // The details tree is serialized as one object; a null details is written as null and
            // reads back as null.
            parcel.writeSerializable(details)
            // writeValue keeps a null flag distinct from false, which the int written for
            // isFavorite could not.
            parcel.writeValue(mxAccount)
            parcel.writeString(mxUrl)
        }

        /**
         * Returns 0 because the card writes no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field through which
         * Android rebuilds cards from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<AccountFeatureCardModel> {
            /**
             * Covers the unchecked generic casts on the list reads and the untyped read overloads
             * that newer API levels deprecate.
             */
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(parcel: Parcel): AccountFeatureCardModel {
                // Used only for the mxAccount read.
                val loader = AccountFeatureCardModel::class.java.classLoader
                val id = parcel.readString()
                val preferenceId = parcel.readString()
                val title = parcel.readString()
                val logoUrl = parcel.readString()
                // Mirrors the 1/0 written for the flag: any non-zero value counts as true.
                val isFavorite = parcel.readInt() != 0
                val metadata = parcel.readParcelable<LabelModel>(LabelModel::class.java.classLoader)
                val warning = parcel.readParcelable<LabelModel>(LabelModel::class.java.classLoader)
                // The cast checks only that a List came back, not its element type; a null or
                // non-list value gives an empty list instead of a failure.
                val attributes = parcel.readSerializable() as? List<AttributeModel> ?: emptyList()
                // readList fills the given list in place, and the cast is needed because it takes
                // an untyped list; its elements are not checked to be ActionModel.
                val actions = ArrayList<ActionModel>().also { parcel.readList(it as MutableList<Any?>, ActionModel::class.java.classLoader) }
                val utilities = ArrayList<ActionModel>().also { parcel.readList(it as MutableList<Any?>, ActionModel::class.java.classLoader) }
                // A null reads back as null, but an object of any other type than
                // AccountDetailsModel throws ClassCastException here.
                val details = parcel.readSerializable() as AccountDetailsModel?
                val mxAccount = parcel.readValue(loader) as Boolean?
                val mxUrl = parcel.readString()
                // The arguments are positional, so they must keep the constructor's order;
                // swapping two same-typed fields such as id and preferenceId would compile and
                // silently mix them up.
                return AccountFeatureCardModel(
                    id, preferenceId, title, logoUrl, isFavorite, metadata, warning, attributes,
                    actions, utilities, details, mxAccount, mxUrl
                )
            }

            /**
             * Returns an array of nulls that Parcel fills with cards when it reads an array of
             * them.
             */
            override fun newArray(size: Int): Array<AccountFeatureCardModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** The message card shown above the accounts: its kind and its text. */
    data class MessageModel(
        val type: String?,
        val label: LabelModel?
    )
}

/*
 * Converts a nullable list of account-response host promotions into a HostPromotions container
 * whose entries hold only string fields. The Builder holds the source list, build() creates the
 * container, and mapHostPromotion copies each entry field by field. The three date fields pass
 * through getFormattedDate, so each ends up in the yyyy-MM-dd-hh:mm pattern or empty.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import app.banking.DateFormatter
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions
import com.banking.core.models.response.AccountsResponseModel
import com.google.android.gms.common.util.CollectionUtils

/**
 * The private constructor means instances come only from Builder.build().
 */
class EpoxyToCBSHostPromotionsMapper private constructor(): HostPromotions() {
    class Builder(private var hostPromotionModelList: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>? = null) {

        /**
         * Turns a null String? into an empty string instead of the text "null". As a member
         * extension, it is picked over the standard library's Any?.toString() for nullable String
         * receivers inside this Builder.
         */
        private fun String?.toString(): String {
            return (this as String?) ?: ""
        }

        /**
         * Rewrites MM/dd/yyyy input into the yyyy-MM-dd-hh:mm pattern. Input that already parses
         * in the target pattern is returned unchanged, and blank or unparseable input yields an
         * empty string.
         */
        private fun getFormattedDate(date: String?): String {
            val dateStr = date.toString()
            return if (dateStr.isNotBlank()) {
               val convertedDate = DateFormatter.parse(dateStr, "MM/dd/yyyy")
               if (convertedDate != null) {
                    DateFormatter.dateDisplayFormat("yyyy-MM-dd-hh:mm", convertedDate)
                } else if (DateFormatter.parse(dateStr, "yyyy-MM-dd-hh:mm") != null) {
                    dateStr
                } else {
                    ""
                }
            } else {
                 ""
            }
        }

        private fun mapHostPromotion(epoxyHostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>): MutableList<HostPromotion> {

            val hostPromotions = mutableListOf<HostPromotion>()
            if (!CollectionUtils.isEmpty(epoxyHostPromotion)) {
                epoxyHostPromotion.forEach {
                    hostPromotions.add(
                        HostPromotion().apply {
                            this.sequenceNumber = it.sequenceNumber.toString()
                            this.name = it.name.toString()
                            this.balance = it.balance.toString()
                            this.rate = it.rate.toString()
                            this.type = it.type.toString()
                            this.effectiveDate = getFormattedDate(it.effectiveDate)
                            this.expiredDate = getFormattedDate(it.expiredDate)
                            this.terminationDate = getFormattedDate(it.terminationDate)
                        }
                    )
                }
            }

            return hostPromotions
        }

        fun build(): EpoxyToCBSHostPromotionsMapper {
            val cbsHostPromotions = EpoxyToCBSHostPromotionsMapper()
            // Copied to a local val so the null check below can smart-cast; the mutable property
            // cannot be smart-cast.
            val hostPromotionModelList = this.hostPromotionModelList
            // A null source list leaves hostPromotions null, while an empty list produces an empty
            // list, so callers can tell missing data from no promotions.
            cbsHostPromotions.hostPromotions = if (hostPromotionModelList != null) {
                mapHostPromotion(hostPromotionModelList)
            } else null

            return cbsHostPromotions
        }
    }
}

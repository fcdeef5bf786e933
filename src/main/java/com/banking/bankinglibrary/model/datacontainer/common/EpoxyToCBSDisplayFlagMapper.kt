/*
 * Turns the JSON display-flag model into a DisplayFlag through a nested Builder, because the
 * private constructor allows no other way to create one. build sets all four flags every time.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag
import com.banking.core.models.response.AccountsResponseModel

/**
 * Copies the JSON display flags onto a DisplayFlag. A missing model or flag reads as false.
 */
class EpoxyToCBSDisplayFlagMapper private constructor() : DisplayFlag() {
    class Builder(private var displayFlagModel: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel? = null) {

        fun build(): EpoxyToCBSDisplayFlagMapper {
            val cbsDisplayFlag = EpoxyToCBSDisplayFlagMapper()
            val model = displayFlagModel
            // Comparing with true maps both a null model and a null flag to false. For example,
            // when summary is null, model?.summary == true is false.
            cbsDisplayFlag.setIsSummary(model?.summary == true)
            cbsDisplayFlag.setIsTransferTo(model?.transferTo == true)
            cbsDisplayFlag.setIsTransferFrom(model?.transferFrom == true)
            cbsDisplayFlag.setIsHistoryEnabled(model?.isHistoryEnabled == true)
            return cbsDisplayFlag
        }
    }
}

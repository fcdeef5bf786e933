/*
 * Turns the JSON account-number model into an AccountNumber through a nested Builder, because the
 * private constructor allows no other way to create one. build copies each form of the number one
 * to one.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber
import com.banking.core.models.response.AccountsResponseModel

/**
 * Copies each form of the JSON account number onto an AccountNumber. A missing model leaves
 * every value null.
 */
class EpoxyToCBSAccountNumberMapper private constructor() : AccountNumber() {
    class Builder(private var accountNumberModel: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel? = null) {

        fun build(): EpoxyToCBSAccountNumberMapper {
            val cbsAccountNumber = EpoxyToCBSAccountNumberMapper()
            // With no model, the Elvis return hands back the new instance with none of its values
            // set.
            val model = accountNumberModel ?: return cbsAccountNumber
            // Each model value goes straight to its setter without checks, so a null in the model
            // is passed on as null.
            cbsAccountNumber.setHostValue(model.hostValue)
            cbsAccountNumber.setDisplayValue(model.displayValue)
            cbsAccountNumber.setBillPayValue(model.billPayValue)
            cbsAccountNumber.setPfmValue(model.pfmValue)
            cbsAccountNumber.setPlasticCardValue(model.plasticCardValue)
            // The model names this value rdcAccountValue; it feeds setRdcValue.
            cbsAccountNumber.setRdcValue(model.rdcAccountValue)
            cbsAccountNumber.setRawHostValue(model.rawHostValue)
            return cbsAccountNumber
        }
    }
}

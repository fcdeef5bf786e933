/*
 * Holds the six sections of one response, each nullable so an absent section stays null; Moshi's
 * annotation makes it look up ObsarixResponseModelJsonAdapter in this package to read and write
 * the model.
 */
package com.banking.obsarix.network.models.response

import com.banking.core.models.response.BaseResponse
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObsarixResponseModel(
    val tradeWidgetConfigs: TradingWidgetModel?,
    val featureConfigs: FeatureConfigsModel?,
    val regWidgetConfigs: RegistrationWidgetModel?,
    val userRegConfigs: UserRegConfigsModel?,
    val userTradeConfigs: UserTradeConfigsModel?,
    val agreements: AgreementsModel?
): BaseResponse()

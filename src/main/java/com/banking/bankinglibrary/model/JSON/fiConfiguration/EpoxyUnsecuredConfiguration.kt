/*
 * Wraps the configuration object stored under the JSON key retail; reading the lateinit field
 * before it is set throws.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

class EpoxyUnsecuredConfiguration : BaseDataContainer() {

    @SerializedName("retail")
    lateinit var fiConfigurationDataContainer: FIConfigurationDataContainer
}

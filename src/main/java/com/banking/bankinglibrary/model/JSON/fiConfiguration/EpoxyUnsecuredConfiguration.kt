package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName as b_2

/**
 * The unsecured configuration is nested under the "retail" key.
 */
class EpoxyUnsecuredConfiguration : BaseDataContainer() {

    /**
     * Lateinit, so reading it before it is populated throws rather than returning null.
     */
    @b_2("retail")
    lateinit var fiConfigurationDataContainer: FIConfigurationDataContainer
}

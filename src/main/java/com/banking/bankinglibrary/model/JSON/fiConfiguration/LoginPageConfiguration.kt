/*
 * Models login page settings read from JSON: masking options, feature toggles, localized labels
 * and a list of page links. The setters are private, so these values can be set only when Gson
 * fills the fields by key. The two link getters share one search over the links list, and that
 * search never returns null.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.PageLink

import com.google.gson.annotations.SerializedName

class LoginPageConfiguration : FIConfiguration {

    /**
     * The setters below are private, so outside code can only read these fields, and the defaults
     * stay when a key is absent.
     */
    @SerializedName("isMaskLeading")
    var isMaskLeading: Boolean = false
        private set

    @SerializedName("isRememberMeEnabled")
    var isRememberMeEnabled: Boolean = false
        private set

    @SerializedName("isShowPasswordEnabled")
    var isShowPasswordEnabled: Boolean = false
        private set

    @SerializedName("loginMessageImageUrl")
    var loginImageURL: String? = null
        private set

    @SerializedName("maskCharacter")
    var maskCharacter: String? = null
        private set

    @SerializedName("maskCharactersLength")
    var maskCharactersLength: Int = 0
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("type")
    var pageType: String? = null
        private set

    @SerializedName("widgetType")
    var widgetType: String? = null
        private set

    /**
     * The labels start as empty objects, so callers get a label even when the JSON omits that key.
     */
    @SerializedName("loginMessage")
    val loginMessageMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("loginMessageTitle")
    val loginMessageTitleMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("rememberMeLinkLabel")
    val rememberMeLinkLabelMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("loginButtonLabel")
    val loginButtonLabelsMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("passwordLabel")
    val passwordLabelsMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("userNameLabel")
    val userNameLabelMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("links")
    val loginPageLinks: List<PageLink> = ArrayList()


    /**
     * Returns the link whose propertyName is forgottenLoginLinkLabel, or an empty PageLink if
     * there is none.
     */
    fun getForgotLoginData(): PageLink {
        return getPageLinkByType("forgottenLoginLinkLabel")
    }


    fun getRegistrationData(): PageLink {
        return getPageLinkByType("registerLinkLabel")
    }



    /**
     * Scans the links in order and returns the first one whose propertyName equals type, so when
     * two links share a name, the earlier one wins. With no match or an empty list, it returns a
     * new PageLink.
     */
    private fun getPageLinkByType(type: String): PageLink {
        for (pageLink in loginPageLinks) {

            if (type == pageLink.propertyName) {
                return pageLink
            }
        }

        return PageLink()
    }

    companion object {

        val TYPE_OF_PAGE = "LOGIN_PAGE"
    }
}

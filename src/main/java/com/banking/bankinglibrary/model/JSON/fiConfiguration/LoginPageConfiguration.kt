package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.PageLink

import com.google.gson.annotations.SerializedName as b_2

class LoginPageConfiguration : FIConfiguration {

    @b_2("isMaskLeading")
    var isMaskLeading: Boolean = false
        private set

    @b_2("isRememberMeEnabled")
    var isRememberMeEnabled: Boolean = false
        private set

    @b_2("isShowPasswordEnabled")
    var isShowPasswordEnabled: Boolean = false
        private set

    @b_2("loginMessageImageUrl")
    var loginImageURL: String? = null
        private set

    @b_2("maskCharacter")
    var maskCharacter: String? = null
        private set

    /**
     * Zero by default, which is also the value when the key is absent.
     */
    @b_2("maskCharactersLength")
    var maskCharactersLength: Int = 0
        private set

    @b_2("name")
    var name: String? = null
        private set

    @b_2("type")
    var pageType: String? = null
        private set

    @b_2("widgetType")
    var widgetType: String? = null
        private set

    @b_2("loginMessage")
    val loginMessageMap: LocalizationLabel = LocalizationLabel()

    @b_2("loginMessageTitle")
    val loginMessageTitleMap: LocalizationLabel = LocalizationLabel()

    @b_2("rememberMeLinkLabel")
    val rememberMeLinkLabelMap: LocalizationLabel = LocalizationLabel()

    @b_2("loginButtonLabel")
    val loginButtonLabelsMap: LocalizationLabel = LocalizationLabel()

    @b_2("passwordLabel")
    val passwordLabelsMap: LocalizationLabel = LocalizationLabel()

    @b_2("userNameLabel")
    val userNameLabelMap: LocalizationLabel = LocalizationLabel()

    /**
     * Defaults to an empty list, so the lookups below return empty links when no links are
     * configured.
     */
    @b_2("links")
    val loginPageLinks: List<PageLink> = ArrayList()


    /**
     * Looks up the link tagged "forgottenLoginLinkLabel"; falls back to an empty PageLink.
     */
    fun getForgotLoginData(): PageLink {
        return getPageLinkByType("forgottenLoginLinkLabel")
    }


    fun getRegistrationData(): PageLink {
        return getPageLinkByType("registerLinkLabel")
    }



    /**
     * Returns the first link whose propertyName equals the type; when none match, an empty
     * PageLink is returned instead of null, so callers never need a null check.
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

        /**
         * Page type constant, compared against pageType to identify login page entries.
         */
        val TYPE_OF_PAGE = "LOGIN_PAGE"
    }
}

/*
 * Holds one entitlement that ties an account and a product user to an action and a resource, and
 * works out whether it allows RDC.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

data class TINAccountEntitlement(val accountId: String? = null, val actionValId: String? = null, val rsrcDescription: String? = null,
                                 val prodUserGuid: String? = null) {

    /**
     * True only when both the action and the resource description match the companion constants,
     * ignoring case. A null field fails the match.
     */
    val isAllowedRDC: Boolean
        get() = ACTION_VALID_SSO.equals(actionValId, ignoreCase = true)
                && RSRC_DESCRIPTION_RDC.equals(rsrcDescription, ignoreCase = true)

    companion object {

        private const val ACTION_VALID_SSO = "sso"
        private const val RSRC_DESCRIPTION_RDC = "/rdc/\$accountId/manage"
    }


}

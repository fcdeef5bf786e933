// Stand-in for the card network's push-provisioning SDK types
// (com.pelvinex.mobileEnablement.pushProvisioning), not available from a public repository.
// Only the types and members the app uses; the factory that builds the interface is in the app.
package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

enum class VPSupportedWalletCode { GooglePayPushProvision }

data class VPSupportedWalletRequest(val encryptedPayload: String)

data class VPCardProvisioningRequest(val walletCode: VPSupportedWalletCode, val walletName: String)

data class VPInitResponse(val message: String? = null)

data class VPSupportedWalletResponse(val wallets: List<VPSupportedWalletCode> = emptyList())

data class VPCardProvisioningResponse(val walletCode: VPSupportedWalletCode? = null, val cardId: String? = null)

data class VPError(val code: String? = null, val description: String? = null, val type: String? = null)

/** Test scenario data for the sandbox. */
data class VPTestScenario(val scenario: String? = null)

/** Branding of the provisioning screens. */
data class VPBrandingConfig(val logoResId: Int = 0, val primaryColor: Int = 0)

interface VisaPushProvisioningListener {
    fun initializationSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse)
    fun initializationFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse)
    fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse)
    fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
}

interface VisaPushProvisioningInterface {
    val listener: VisaPushProvisioningListener
    fun initialize()
    fun configureUIBranding(config: VPBrandingConfig)
    fun setupWallet(wallet: VPSupportedWalletCode)
    fun showSupportedWallets(request: VPSupportedWalletRequest)
    fun getSupportedWallets(request: VPSupportedWalletRequest)
    fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest)
}

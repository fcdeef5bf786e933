package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

/**
 * Factory class to help construct a Visa Push Provisioning Interface.
 */
object VisaPushProvisioningInterfaceFactory {

    /**
     * Construct a Push Provisioning interface
     *
     * @param  pushProvisioningListener a listener implemented by the developer and passed back to VPP
     * @param  testScenarios test scenarios data; not used by this implementation
     * @return an interface whose operations do nothing and which only exposes the given listener
     */
    fun createPushProvisioningInterface(
        pushProvisioningListener: VisaPushProvisioningListener,
        testScenarios: VPTestScenario? = null
    ): VisaPushProvisioningInterface {

        // Each call returns a new anonymous instance; its operations are empty, so callers never
        // receive a callback through the listener.
        return object : VisaPushProvisioningInterface{
            override fun startCardProvisioning(
                context: Context,
                request: VPCardProvisioningRequest
            ) {
            }

            override fun configureUIBranding(config: VPBrandingConfig) {
            }

            override fun initialize() {
            }

            override fun setupWallet(wallet: VPSupportedWalletCode) {
            }

            override fun showSupportedWallets(request: VPSupportedWalletRequest) {
            }

            override fun getSupportedWallets(request: VPSupportedWalletRequest) {
            }

            /**
             * The listener is read from the captured parameter on every access, so it is always
             * the one passed to this factory call.
             */
            override val listener: VisaPushProvisioningListener
                get() = pushProvisioningListener
        }
    }

}

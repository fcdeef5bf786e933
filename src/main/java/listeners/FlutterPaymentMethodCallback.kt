package listeners

/**
 * Told when the embedded (Flutter) payment-method module has finished and the application is
 * ready again; [requestCode] identifies the request that opened the module.
 */
interface FlutterPaymentMethodCallback {
    fun onApplicationReady(requestCode: Int)
}

package registrationstate

/**
 * What the registration view and its dialogs ask of the registration screen.
 */
interface RegistrationCallbacks {
    /** A dialog closed with this result code (1000, 3000 close the screen; 4000 opens trading). */
    fun handleRouterResult(resultCode: Int)

    fun showDialog(title: String?, subtext: String?, buttonText: String?)

    /** The user accepted the agreements: create the crypto account. */
    fun createCryptoUser()
}

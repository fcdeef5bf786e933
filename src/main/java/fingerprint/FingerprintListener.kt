package fingerprint

/**
 * Owner of a biometric authentication (the fingerprint helper): the prompt callback reports the
 * outcome back to it.
 */
interface FingerprintListener

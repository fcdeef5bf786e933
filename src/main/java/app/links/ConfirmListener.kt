package app.links

/**
 * Receives the link a user taps in text bound with bindLinks / bindLinksWithOptions ("tel:" links
 * and web links alike).
 */
interface ConfirmListener {
    fun openLink(action: String)
}

package app.error

/**
 * Announcement texts of the account reorder gestures, from the preferences configuration.
 */
data class AccessibilityLabels(
    val indexAmount: String? = null,
    val pickUpObject: String? = null,
    val droppedAt: String? = null
) {
    val dropAtIndexDescription: String? get() = droppedAt
    val movedToIndexDescription: String? get() = indexAmount
    val dragGrabDescription: String? get() = pickUpObject
}

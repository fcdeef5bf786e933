package section

/**
 * A titled group of items in an expandable list (for example a section of the More page), with an
 * optional icon.
 */
interface SectionItem2<T> {
    fun getTitle(): String
    fun getIconUrl(): String?
    fun getItems(): List<T>
    fun getItemCount(): Int
}

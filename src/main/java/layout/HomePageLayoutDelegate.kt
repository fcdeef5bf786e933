package layout

/**
 * Lays out the home page's widgets; held by the home page state manager.
 */
interface HomePageLayoutDelegate

package home

/**
 * Loads the home page (its widgets and sections) for the home screen.
 */
interface HomePageCallbacks {
    fun loadHomePage()
}

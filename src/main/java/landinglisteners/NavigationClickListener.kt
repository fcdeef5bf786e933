package landinglisteners

/** Listener of the landing page view: its action button asks for the pre-login configuration. */
interface NavigationClickListener {

    fun loadPreLoginConfig()
}

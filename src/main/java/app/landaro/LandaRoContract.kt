package app.landaro

/** Starts the card hub launch; results go to the presenter set on the implementation. */
interface LandaRoContract {

    fun start()
}

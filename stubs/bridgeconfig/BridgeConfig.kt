// Stand-in for the payments SDK's web bridge configuration (the page a bridge screen loads and the
// colour of its loading indicator), not available from a public repository; package name as the app
// imports it.
package bridgeconfig

class BridgeConfig(
    /** Address of the bridge page; the screen appends its measured size to it. */
    val url: String,
    private val progressColorValue: String = "#808080"
) {
    /** Colour of the loading indicator, as "#RRGGBB". */
    fun progressColor(): String = progressColorValue
}

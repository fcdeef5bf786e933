package app.bridge.callbacks

/**
 * Calls the bridge page makes to get an image from the device: a new photo from the camera or one
 * picked from the gallery. [callbackId] names the page's callback for the answer; [mode] 0 returns
 * the picked image's content address, any other value the captured file.
 */
interface JsBridge {
    fun takePhoto(callbackId: Int, mode: Int)

    fun selectFromPhotos(callbackId: Int, mode: Int)
}

package jsbridge

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

/**
 * One call of the bridge page in [fragment] that waits for an activity result: its answer is
 * gathered in [response] and goes back to the page, under [callbackId], when [complete] is called.
 */
class BridgeRequest(
    internal val fragment: BridgeFragment,
    val callbackId: String
) {
    internal val response = JSONObject()

    /** Sends [response] to the page through flutter_callbacks, the entry the other bridge answers use. */
    fun complete() {
        response.put("callbackId", callbackId)
        fragment.sendEvent("javascript:flutter_callbacks($response);")
    }
}

// Stand-in for the payments SDK's web bridge message types (a call from the bridge page, its
// arguments and the answer), not available from a public repository; package name as the app imports
// it.
package bridgemodel

import org.json.JSONObject

/** One call from the page: the [action] to run and the id the answer goes back under. */
class BridgeMessage(val action: String, val callbackId: String, val payload: JSONObject = JSONObject())

/** The arguments of a call. */
class BridgeRequest(val action: String, val data: JSONObject = JSONObject())

/** The answer to a call: [success] and its data. */
class BridgeResponse(val success: Boolean, val data: JSONObject = JSONObject())

package delivery

/** One message for a [MessageDispatcher]'s receiver. */
class Message(val what: Int, val payload: Any?)

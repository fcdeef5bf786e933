package bridge

/** A bridge that answers its page with JSON: [scriptRunner] runs the answering script in the page. */
class JsonResultBridge(val scriptRunner: ((String) -> Unit)?)

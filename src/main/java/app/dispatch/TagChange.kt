package app.dispatch

/**
 * The view tags a transition changes on its views: setsTag gets the time of the change,
 * clearsTag is cleared; -1 leaves that tag alone.
 */
class TagChange(val setsTag: Int, val clearsTag: Int)

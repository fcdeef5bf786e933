/*
 * Holds a host pattern, either an exact host or a "*." wildcard, and tests hostnames against it.
 * Equality and hashing use the canonical host and the wildcard flag, not the raw pattern.
 */
package app.garmeza

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * A Host and a possible wildcard.
 */
class PinnedHost(val pattern: String) {
    val wildcard: Boolean = pattern.startsWith("*.")
    val anyHost: Boolean = pattern == "*.*"

    // Parsed as an http URL to get the canonical host name
    val host = "http://${if (wildcard) pattern.substring(2) else pattern}".toHttpUrl().host

    fun matches(hostname: String): Boolean {
        return if (wildcard) {
            val dot = hostname.indexOf('.')
            if (anyHost) {
                true
            } else {
                // Matches exactly one extra label. For "*.example.com", "api.example.com" has its
                // first dot at 3, and 15 - 3 - 1 = 11 equals the host length, so it matches.
                // "a.b.example.com" gives 13 and fails.
                hostname.length - dot - 1 == host.length && hostname.regionMatches(dot + 1, host, 0, host.length)
            }
        } else {
            // hostname is compared as given, so callers should pass a host already in canonical
            // form.
            hostname == host
        }
    }

    override fun toString() = "Host(pattern=$pattern)"

    /**
     * Hashes the same two fields that equals compares.
     */
    override fun hashCode() = arrayOf(host, wildcard).contentHashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinnedHost) return false

        if (host != other.host) return false
        if (wildcard != other.wildcard) return false

        return true
    }
}

/*
 * Unchecked exception carrying a mutable debugMessage that starts empty.
 */
package com.zenrolix.androidsdk

class GliaException : RuntimeException() {
    var debugMessage: String = ""
}

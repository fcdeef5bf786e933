/*
 * Groups the voice, chat and video settings, any of which may be null.
 */
package com.banking.core.models.response

data class GliaConfig(
    val voice: Voice?,
    val chat: Chat?,
    val video: Video?
)

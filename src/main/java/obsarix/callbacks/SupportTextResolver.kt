package obsarix.callbacks

import android.content.Context
import androidx.appcompat.app.s_2
import com.banking.core.models.response.ErrorResponse
import org.json.JSONObject

/**
 * Base for the callback handlers, giving them a shared empty error response and placeholder
 * resolution backed by the stored feature configs.
 */
abstract class SupportTextResolver(val context: Context) {

    // Common empty response for failure cases
    val emptyResponse = ErrorResponse(0, "Empty response", "")

    /**
     * Resolves dynamic placeholders in support text.
     * This function handles replacements for things like [regSupportText], [genericSupportText],
     * [fiName], etc.
     *
     * Example:
     *   "|#phone]" -> will try to find value for 'phone' and prefix 'tel:' for links.
     */
    fun resolveSupportText(text: String): String {
        // Regex to find placeholder patterns, like [abc|def]
        val regex = Regex("\\|(.*?)]")

        // Find all matches of the placeholders in the text
        var supportText = text
        // Tags are collected once up front, so text produced by replacements is not rescanned in
        // this loop.
        val tags = regex.findAll(supportText).map { it.value }.toList()

        for (tag in tags) {
            // Strips the leading '|' and trailing ']'; "|#phone]" gives the key "#phone".
            var keyToLookFor = tag.substring(1, tag.length - 1)

            // Check if it's a phone link placeholder (denoted with '#')
            val isPhoneLink = keyToLookFor.contains("#").apply {
                if (this) {
                    // Removes every '#' in the whole text, not only the one in this tag.
                    supportText = supportText.replace("#", "")
                    keyToLookFor = keyToLookFor.replace("#", "")
                }
            }

            // Try to get the value from feature configs
            val sharedPreferences =
                context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE)

            // Both configs are reread on every tag; a missing key or missing JSON falls through to
            // the next source, then to "".
            val featureJson = sharedPreferences.getString("feature_configs", null)
            val agreementsJson = sharedPreferences.getString("agreements_configs", null)

            // Resolve value for the tag from feature configs, falling back to agreements configs when empty
            val tagValue = featureJson?.runCatching { JSONObject(this).getString(keyToLookFor) }
                ?.getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?: agreementsJson?.runCatching { JSONObject(this).getString(keyToLookFor) }
                    ?.getOrNull()
                ?: ""

            // Append 'tel:' for phone links
            val updatedTagValue = if (isPhoneLink) "tel:$tagValue" else tagValue

            // Ignore case when replacing placeholder with the actual value
            supportText =
                supportText.replace(keyToLookFor, updatedTagValue, ignoreCase = true)
        }

        // Resolve support text placeholder manually for some special keys
        if (supportText.contains("[genericSupportText]")) {
            // Each special key is replaced and then the result is resolved again, so placeholders
            // inside the substituted text are handled too; substituted text containing its own key
            // would recurse without end.
            supportText =
                resolveSupportText(
                    supportText.replace("[genericSupportText]", s_2.genericSupportText)
                )
        }

        if (supportText.contains("[regSupportText]")) {
            supportText =
                resolveSupportText(
                    supportText.replace("[regSupportText]", s_2.regSupportText)
                )
        }

        if (supportText.contains("[sellAllCutOffPercentage]")) {
            supportText =
                resolveSupportText(
                    supportText.replace(
                        "[sellAllCutOffPercentage]", s_2.sellAllCutOffPercentage
                    )
                )
        }

        if (supportText.contains("[fiName]")) {
            supportText =
                resolveSupportText(supportText.replace("[fiName]", s_2.fiName))
        }

        // Return the processed support text with all placeholders replaced
        return supportText
    }
}

/*
 * Holds only the TextStyle enum, mapping each constant to a text style resource.
 */
package com.banking.accounts.models

import com.banking.R

class HorizontalKeyValueModel {
    enum class TextStyle(val styleResourceId : Int) {
        PARAGRAPHLEVEL1(R.style.TextParagraphLevel1),
        PARAGRAPHLEVEL4(R.style.TextParagraphLevel4)
    }
}

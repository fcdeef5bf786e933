/*
 * Holds one label in up to four languages, both as four nullable constructor fields and as map
 * entries that init copies from the non-null fields under locale keys. getStringForLocale picks
 * the text for a Locale through a chain of fallbacks ending in the en_US entry or an empty string.
 * Parceling writes only the four fields and rebuilds the map through the constructor, and equality
 * and hashing use only those fields too, so entries put into the map later are neither parceled
 * nor compared.
 */
package com.banking.core.models.response

import android.os.Parcel
import android.os.Parcelable
import logging.AppLogger
import java.util.Locale

data class LabelModel(val en_US: String?, val es_ES: String?, val zh_TW: String?, val fr_CA: String?) : HashMap<String, String>(), Parcelable {

    /**
     * These overrides and the property getters below only delegate to HashMap, so map behaviour is
     * unchanged.
     */
    override fun remove(key: String, value: String): Boolean {
        return super.remove(key, value)
    }

    override fun remove(key: String): String? {
        return super.remove(key)
    }

    override fun getOrDefault(key: String, defaultValue: String): String {
        return super.getOrDefault(key, defaultValue)
    }

    override fun get(key: String): String? {
        return super.get(key)
    }

    override fun containsValue(value: String): Boolean {
        return super.containsValue(value)
    }

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override val size: Int
        get() {
            return super.size
        }
    override val values: MutableCollection<String>
        get() {
            return super.values
        }
    override val keys: MutableSet<String>
        get() {
            return super.keys
        }
    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() {
            return super.entries
        }

    companion object {
        var DEFAULT_LOCALE_KEY: String = "en_US"
        var SPANISH_LOCALE_KEY: String = "es_ES"
        var CHINESE_LOCALE_KEY: String = "zh_TW"
        var FRENCH_LOCALE_KEY: String = "fr_CA"

        var SPANISH_LOCALE: String = "es"
        var CHINESE_LOCALE: String = "zh"
        var FRENCH_LOCALE: String = "fr"

        /**
         * Lookups read this key while init writes DEFAULT_LOCALE_KEY; both are en_US, and the
         * en_US fallback finds the stored entry only while they stay equal.
         */
        var DEFAULT_LOCALE: String = "en_US"

        @JvmField
        val CREATOR: Parcelable.Creator<LabelModel> = object : Parcelable.Creator<LabelModel> {
            override fun createFromParcel(source: Parcel): LabelModel {
                return LabelModel(source.readString(), source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<LabelModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns the en_US entry, or null when no en_US text was given.
     */
    val stringForDefaultLocale: String?
        get() {
            return this.get(DEFAULT_LOCALE)
        }

    /**
     * A null argument leaves its key absent rather than mapped to null, which the containsKey
     * checks in getStringForLocale rely on.
     */
    init {
        if (en_US != null) {
            this[DEFAULT_LOCALE_KEY] = en_US
        }
        if (es_ES != null) {
            this[SPANISH_LOCALE_KEY] = es_ES
        }
        if (zh_TW != null) {
            this[CHINESE_LOCALE_KEY] = zh_TW
        }
        if (fr_CA != null) {
            this[FRENCH_LOCALE_KEY] = fr_CA
        }
    }

    /**
     * The label in the device's current language (see getStringForLocale).
     */
    fun getSupportedLocale(): String? {
        return getStringForLocale(Locale.getDefault())
    }

    fun getStringForLocale(locale: Locale): String? {
        val logger = AppLogger.logger
        // True only when all four constructor arguments were null and nothing was put afterwards;
        // the result is then an empty string, not null.
        if (isEmpty()) {
            logger.log("LabelModel is empty %s", en_US)
            return ""
        }

        // Locale("en", "US") gives "en_US" and hits directly, while Locale("es", "MX") gives
        // "es_MX", which is not a stored key, so the search falls through.
        val languageCountryLocale = locale.language + "_" + locale.country
        if (this.containsKey(languageCountryLocale)) {
            return this[languageCountryLocale]
        }

        if (this.containsKey(locale.language)) {
            return this[locale.language]
        }

        // No exact match: take the first entry whose key shares the locale's language prefix
        if (locale.toString().lowercase(locale).startsWith(CHINESE_LOCALE)) {
            for ((key, value) in this) {
                if (key.lowercase(locale).startsWith(CHINESE_LOCALE)) {
                    return value
                }
            }
        } else if (locale.toString().lowercase(locale).startsWith(SPANISH_LOCALE)) {
            for ((key, value) in this) {
                if (key.lowercase(locale).startsWith(SPANISH_LOCALE)) {
                    return value
                }
            }
        } else if (locale.toString().lowercase(locale).startsWith(FRENCH_LOCALE)) {
            for ((key, value) in this) {
                if (key.lowercase(locale).startsWith(FRENCH_LOCALE)) {
                    return value
                }
            }
        }
        // Languages with no match, such as German, end here with the en_US text, or an empty
        // string when en_US is absent.
        val defaultVal = ""
        return if (this.containsKey(DEFAULT_LOCALE)) this[DEFAULT_LOCALE] else defaultVal

    }

    /**
     * Two instances with different extra map entries still count as equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelModel) return false

        if (en_US != other.en_US) return false
        if (es_ES != other.es_ES) return false
        if (zh_TW != other.zh_TW) return false
        if (fr_CA != other.fr_CA) return false

        return true
    }

    override fun hashCode(): Int {
        var result = en_US?.hashCode() ?: 0
        result = 31 * result + (es_ES?.hashCode() ?: 0)
        result = 31 * result + (zh_TW?.hashCode() ?: 0)
        result = 31 * result + (fr_CA?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the four readString calls in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(en_US)
        dest.writeString(es_ES)
        dest.writeString(zh_TW)
        dest.writeString(fr_CA)
    }
}

/*
 * Maps locale keys to the text of one label and picks the best text for a locale.
 * addLocalizationLabel fills four keys from a LabelModel. getStringForLocale falls back from the
 * exact locale to the language, then to any key sharing a Chinese, Spanish or French prefix, then
 * to en_US, and finally to an empty string.
 */
package com.banking.bankinglibrary.model.JSON;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.LabelModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizationLabel extends HashMap<String, String>
{
    public static String DEFAULT_LOCALE = "en_US";
    public static String CHINESE_LOCALE = "zh";
    public static String SPANISH_LOCALE = "es";
    public static String FRENCH_LOCALE = "fr";

    public LocalizationLabel() {
    }

    /**
     * Keys come from LabelModel's constants, not from the fields above; returns this so calls can
     * chain.
     */
    public LocalizationLabel addLocalizationLabel(LabelModel models){
        put(LabelModel.Companion.getDEFAULT_LOCALE(), models.getEn_US());
        put(LabelModel.Companion.getCHINESE_LOCALE(), models.getZh_TW());
        put(LabelModel.Companion.getSPANISH_LOCALE(), models.getEs_ES());
        put(LabelModel.Companion.getFRENCH_LOCALE(), models.getFr_CA());
        return this;
    }

    public String getString()
    {
        return getStringForLocale(Utils.getCurrentLocale());
    }

    /**
     * Plain map lookup: returns null, not "", when en_US is absent.
     */
    public String getStringForDefaultLocale(){
        return get(DEFAULT_LOCALE);
    }

    public String getStringForLocale(Locale locale)
    {
        if (this.isEmpty()){
            return "";
        }
        // For Locale("zh","TW") this is "zh_TW"; a locale without a country gives a string like
        // "en_", which matches only a key of that exact form.
        final String localeStr = locale.getLanguage() + "_" + locale.getCountry();
        if (containsKey(localeStr))
        {
            return get(localeStr);
        }

        // A key whose value is null still counts as present, and that null is what gets returned.
        if (containsKey(locale.getLanguage()))
        {
            return get(locale.getLanguage());
        }
        else if (locale.toString().toLowerCase().startsWith(CHINESE_LOCALE))
        {
            // Returns the value of the first key starting with "zh"; when several keys match,
            // HashMap iteration order decides which one wins.
            for (Map.Entry<String, String> entry : entrySet())
            {
                String localeKey = entry.getKey();
                String value = entry.getValue();
                if (localeKey.toLowerCase().startsWith(CHINESE_LOCALE))
                {
                    return value;
                }
            }
        }
        else if (locale.toString().toLowerCase().startsWith(SPANISH_LOCALE))
        {
            for (Map.Entry<String, String> entry : entrySet())
            {
                String localeKey = entry.getKey();
                String value = entry.getValue();
                if (localeKey.toLowerCase().startsWith(SPANISH_LOCALE))
                {
                    return value;
                }
            }
        }
        else if (locale.toString().toLowerCase().startsWith(FRENCH_LOCALE))
        {
            // Example: for fr_FR with keys en_US and fr_CA, neither "fr_FR" nor "fr" is present,
            // so the fr_CA text is returned.
            for (Map.Entry<String, String> entry : entrySet())
            {
                String localeKey = entry.getKey();
                String value = entry.getValue();
                if (localeKey.toLowerCase().startsWith(FRENCH_LOCALE))
                {
                    return value;
                }
            }
        }

        // Reached for other languages, or when a prefix scan found no matching key.
        if (containsKey(DEFAULT_LOCALE))
        {
            return get(DEFAULT_LOCALE);
        }

        return "";
    }
}

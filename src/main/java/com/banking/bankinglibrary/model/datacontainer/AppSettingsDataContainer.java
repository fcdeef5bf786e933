package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.FISettings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The FI's application settings (request 1018). A parsed response hands its settings to the shared
 * instance, which the rest of the app reads; the Reg D note comes from those settings.
 */
@Root(name = "appSettings", strict = false)
public class AppSettingsDataContainer extends BaseDataContainer {

    private static AppSettingsDataContainer sInstance;

    @Element(name = "fiSettings", required = false)
    private FISettings fiSettings;

    public static synchronized AppSettingsDataContainer getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettingsDataContainer();
        }
        return sInstance;
    }

    public FISettings getFiSettings() {
        return fiSettings;
    }

    public void setFiSettings(FISettings fiSettings) {
        this.fiSettings = fiSettings;
    }

    /** "true" when the Reg D note is shown; null without settings. */
    public String getDisplayRegDD() {
        return fiSettings != null ? fiSettings.getDisplayRegDD() : null;
    }

    public String getRegDDText() {
        return fiSettings != null ? fiSettings.getRegDDText() : null;
    }
}

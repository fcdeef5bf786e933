/*
 * Parses the settings response and sets its FI settings on the shared AppSettingsDataContainer
 * instance. It then replaces the preference store's contents with the pending overrides. Because
 * it returns null, handle stores no data container in the session.
 */
package api.responses;

import app.banking.ConfigCache;
import app.banking.PreferenceStore;
import app.http.HttpResponse;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.FISettings;

import java.util.HashMap;

/**
 * Stores the FI settings from the response and copies some of them into the setting overrides.
 */
public final class AppSettingsResponseHandler extends XmlResponseHandler {
    @Override
    public BaseDataContainer parseContent(HttpResponse response)
        throws Exception {
        AppSettingsDataContainer appSettingsDataContainer =
            serializer.read(AppSettingsDataContainer.class, new String(response.body));
        FISettings fiSettings = appSettingsDataContainer.getFiSettings();
        // This runs even when fiSettings is null, so a response without settings clears the shared
        // value.
        AppSettingsDataContainer.getInstance().setFiSettings(fiSettings);

        // Only these five settings are copied. With no settings, the block below still replaces
        // the store with whatever overrides are already pending.
        if (fiSettings != null){

            ConfigCache.putOverride("transferVerifySourceFunds", fiSettings.getTransferVerifySourceFund());
            ConfigCache.putOverride("checkImagingEnabled", fiSettings.getCheckImagingEnabled());
            ConfigCache.putOverride("checkImagingFormat", fiSettings.getCheckImagingFormat());
            ConfigCache.putOverride("checkImagingDaysToExpire", fiSettings.getCheckImagingDaysToExpire());
            ConfigCache.putOverride("depositSlipEnabled", fiSettings.getDepositSlipImageEnabled());
        }

        // apply the pending overrides to the store
        synchronized (ConfigCache.class) {
            // The store is cleared first so keys from an earlier run are dropped. The overrides
            // are cleared afterwards so none are left pending for the next call. The lock keeps
            // the three steps together against other code that synchronizes on ConfigCache.class.
            PreferenceStore store = ConfigCache.regPrefs;
            store.clear();
            HashMap overrides = ConfigCache.overrides;
            store.putAll(overrides);
            overrides.clear();
        }

        return null;
    }
}

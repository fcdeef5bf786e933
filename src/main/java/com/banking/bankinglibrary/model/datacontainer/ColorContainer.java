/*
 * Lazily created singleton that reads theme flags from app resources. init must run before the
 * getters return meaningful values; until then both flags are false. The flags are static, so
 * every caller sees the values from the latest init.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.ColorConfig;

public final class ColorContainer {

    private static ColorContainer instance = null;
    private static boolean logOutAssetIsLight;
    private static boolean hasShadow;

    private ColorContainer() {
    }

    public static synchronized ColorContainer getInstance() {
        if (instance == null) {
            instance = new ColorContainer();
        }
        return instance;
    }

    public boolean assetIsLight() {
        return logOutAssetIsLight;
    }

    public boolean getHasShadow() {
        return hasShadow;
    }

    public void init(final Context context) {
        final String gradientTheme = context.getResources().getString(R.string.gradient_theme);
        // Shadow is on when the gradient theme string contains either the LIGHT or the DARK theme
        // name.
        hasShadow = gradientTheme.contains(ColorConfig.ColorTheme.LIGHT.theme) || gradientTheme
                .contains(ColorConfig.ColorTheme.DARK.theme);
        logOutAssetIsLight = ColorConfig.isLightColor(context.getResources()
                .getColor(R.color.action_bar_text_color));
    }
}

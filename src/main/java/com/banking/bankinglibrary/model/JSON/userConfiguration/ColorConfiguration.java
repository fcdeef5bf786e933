/*
 * Turns a color given as space-separated float components, in either Display P3 or sRGB, into a
 * packed ARGB int. The public getColor picks the P3 string when it is non-empty and otherwise
 * falls back to sRGB.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class ColorConfiguration implements FIConfiguration {

    @SerializedName("srgb")
    private String mSrgb;

    @SerializedName("display-p3")
    private String mDisplayP3;

    public int getColor() {
        if (!TextUtils.isEmpty(mDisplayP3)) {
            return getColor(mDisplayP3, ColorSpace.Named.DISPLAY_P3);
        } else {
            return getColor(mSrgb, ColorSpace.Named.SRGB);
        }
    }

    // Parses space-separated components; the fifth entry, if present, is the alpha
    private int getColor(String colorString, ColorSpace.Named space) {
        Context context = Utils.appContext;
        int color = 0;
        // Null or empty input yields 0, which is fully transparent black.
        if (TextUtils.isEmpty(colorString)) {
            return color;
        }

        String[] colorComponents = colorString.split(" ");

        float red = 0.0f;
        float green = 0.0f;
        float blue = 0.0f;
        float alpha = 1.0f;

        // With fewer than three components, red, green and blue stay 0. A non-numeric component
        // throws NumberFormatException to the caller.
        if (colorComponents.length >= 3) {
            red = Float.parseFloat(colorComponents[0]);
            green = Float.parseFloat(colorComponents[1]);
            blue = Float.parseFloat(colorComponents[2]);
        }

        // Alpha is read only when exactly five entries are present; with four, the fourth entry is
        // ignored and alpha stays 1.
        if (colorComponents.length == 5) {
            alpha = Float.parseFloat(colorComponents[4]);
        }

        // Display P3 components are converted by the platform into an sRGB ARGB int.
        if (space == ColorSpace.Named.DISPLAY_P3) {
            color = Color.valueOf(red, green, blue, alpha, ColorSpace.get(space)).toArgb();
        } else {
            // sRGB is packed by hand, scaling each 0–1 component to 0–255 with rounding; for
            // example, "1 0.5 0" gives alpha 255, red 255, green 128 and blue 0, which is
            // 0xFFFF8000.
            color = (int) (alpha * 255.0f + 0.5f) << 24 |
                    (int) (red * 255.0f + 0.5f) << 16 |
                    (int) (green * 255.0f + 0.5f) << 8 |
                    (int) (blue * 255.0f + 0.5f);
        }

        return color;
    }
}

/*
 * Builds theme-driven colour resources for views: colour state lists, a layered selector drawable
 * and two plain colour helpers. Theme colours are read from ThemeColors at the moment each method
 * runs. In every state list, each spec array is paired by index with a colour, and the framework
 * uses the first spec the view's state matches, so the empty spec goes last as the fallback.
 * Colours are copied into the new objects as ints, so a later theme change leaves lists and
 * drawables already built unchanged; call the method again to pick up the new colours.
 */
package com.banking.bankinglibrary.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import androidx.appcompat.app.s_2;

import com.banking.bankinglibrary.R;

import app.banking.DeviceCapabilities;
import theme.ThemeColors;

public final class ColorConfig
{
    /**
     * The SRC_ATOP filter keeps the icon's shape and alpha but replaces its colour, and the tinted
     * drawable itself is returned.
     */
    public static Drawable tintUpIndicator(int color)
    {
        Drawable upArrow =
                Utils.getDrawableResource(R.drawable.up_indicator_icon);

        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        return upArrow;
    }

    /**
     * Checked views get the theme accent colour; every other state falls through to the empty spec
     * and gets light grey.
     */
    public static ColorStateList getCheckedColorStates()
    {
        return new ColorStateList
                (
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                            ThemeColors.getAccentColor(),
                                Utils.getColorValue(R.color.light_grey)
                        }
                );
    }

    /**
     * Builds three looks: a selected look (accent fill under a 2dp white stroke), a pressed look
     * and a neutral look (the stroke alone). In a LayerDrawable the first array element is drawn
     * at the bottom.
     */
    public static StateListDrawable createSelectorDrawable()
    {
        Drawable d;

        // white stroked border
        ShapeDrawable border = new ShapeDrawable();
        border.setShape(new RectShape());
        border.getPaint().setColor(Color.WHITE);
        // The width is 2dp converted to pixels, so the border keeps the same physical thickness at
        // any screen density.
        border.getPaint().setStrokeWidth(DeviceCapabilities.dpToPx(Utils.appContext, 2));
        border.getPaint().setStyle(Paint.Style.STROKE);
        d = border;

        // transparent layer
        ShapeDrawable transparentBorder = new ShapeDrawable();
        transparentBorder.getPaint().setColor(Color.TRANSPARENT);
        Drawable dt = transparentBorder;

        // accounts for the selected state background
        ShapeDrawable sd = new ShapeDrawable();
        sd.getPaint().setColor(ThemeColors.getAccentColor());

        // Create a layerdrawable with the shapedrawable background and the borders
        Drawable selectedDrawable = new LayerDrawable(new Drawable[]{sd, d, dt});

        int pressedColor;
        // Only an exactly white primary takes the light grey branch. Any other primary, even one
        // close to white, goes to the s_2.darken call, and that call is given the accent colour,
        // not the primary.
        if (ThemeColors.getPrimaryColor() ==
                Color.WHITE)
        {
            pressedColor = Utils.getColorValue(R.color.light_grey);
        }
        else
        {

            pressedColor = s_2.darken(ThemeColors.getAccentColor(), 32);
        }
        ShapeDrawable pressedBg = new ShapeDrawable();
        pressedBg.getPaint().setColor(pressedColor);

        Drawable pressedDrawable = new LayerDrawable(new Drawable[]{pressedBg, d});

        // neutral state: the border over the transparent layer
        Drawable neutralDrawable = new LayerDrawable(new Drawable[]{d, dt});

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable tests states in the order they were added. This spec, which needs
        // focused, selected and enabled all to be off, is tried before the pressed one, and the
        // empty spec added last catches every remaining state.
        states.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr
                .state_enabled}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);


        states.addState(new int[]{}, neutralDrawable);
        return states;
    }


    /**
     * Moves each RGB channel toward 255 by the given fraction and leaves alpha as it is. With
     * amount 0.5, a red of 100 becomes (255 - 100) * 0.5 + 100 = 177.5, truncated to 177. Amount 0
     * keeps the channels, 1 gives white, and any amount from 0 to 1 keeps every channel within
     * 0..255.
     */
    public static int lightenColor(int color, float amount) {
        float red = Color.red(color);
        float green = Color.green(color);
        float blue = Color.blue(color);

        int newRed = (int)((255.0F - red) * amount + red);
        int newGreen = (int)((255.0F - green) * amount + green);
        int newBlue = (int)((255.0F - blue) * amount + blue);

        int alpha = Color.alpha(color); // Keep the original alpha value

        return Color.argb(alpha, newRed, newGreen, newBlue);
    }

    /**
     * Focused is listed before pressed, so a view that is both focused and pressed shows the plain
     * primary colour; only an unfocused pressed view gets the pressed colour. With a white
     * primary, the pressed colour is lightest grey instead of the s_2.darken result.
     */
    public static ColorStateList createPrimaryColorStates()
    {
        int pressedColor;
        if(ThemeColors.getPrimaryColor() == Color.WHITE)
        {
            pressedColor = Utils.getColorValue(R.color.lightest_grey);
        }
        else
        {
            int percent = 32;
            pressedColor = s_2.darken(ThemeColors.getPrimaryColor(), percent);
        }
        return new ColorStateList
                (
                        new int[][]
                                {
                                        new int[]{android.R.attr.state_focused},
                                        new int[]{android.R.attr.state_pressed},
                                        new int[]{}
                                },
                        new int[]{
                                ThemeColors.getPrimaryColor()
                                ,
                                        pressedColor,
                                ThemeColors.getPrimaryColor()
                        }
                );
    }

    /**
     * Each constant's theme string equals its own name; for example, DARK.theme is "DARK".
     */
    public enum ColorTheme {
        LIGHT("LIGHT"),
        DARK("DARK"),
        NONE("NONE");

        public final String theme;

        ColorTheme(String theme) {
            this.theme = theme;
        }
    }


    /**
     * Weights the channels 0.299, 0.587 and 0.114, ignores alpha, and counts a score of 128 or
     * more as light. Mid grey (128, 128, 128) scores exactly 128 and is light; pure red (255, 0,
     * 0) scores about 76.2 and is dark.
     */
    public static boolean isLightColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Calculate the perceived luminance of the color
        double luminance = (0.299 * red + 0.587 * green + 0.114 * blue);

        // Threshold for distinguishing between light and dark colors
        double threshold = 128.0;

        return luminance >= threshold;
    }

    /**
     * The disabled spec comes after focused and pressed, so a disabled view that is also focused
     * still shows textColor. The disabled text colour applies only when neither of those states is
     * on.
     */
    public static ColorStateList createButtonTextColors(int textColor)
    {
        int pressedColor = s_2.darken(textColor, 32);
        return new ColorStateList
                (
                        new int[][]{
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_pressed},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{}
                        },
                        new int[]
                                {
                                        textColor,
                                        pressedColor,
                                        Utils.getColorValue(R.color.disabled_btn_text),
                                        textColor

                                }
                );
    }

    /**
     * Background tint of a primary button: the FI's primary colour, darkened by 32 when pressed,
     * and the tertiary button background when disabled (the same state order as the other
     * button styles, so a focused button keeps the primary colour).
     */
    public static ColorStateList createPrimaryButtonColors() {
        int pressedBackgroundColor = s_2.darken(ThemeColors.getPrimaryColor(), 32);
        int disabledBackgroundColor = Utils.getColorValue(R.color.tertiary_button_background);
        return new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_focused},
                        new int[] {android.R.attr.state_pressed},
                        new int[] {-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ThemeColors.getPrimaryColor(),
                        pressedBackgroundColor,
                        disabledBackgroundColor,
                        ThemeColors.getPrimaryColor()
                }
        );
    }

    /**
     * Uses the same spec order and disabled colour as the primary button list, but built from the
     * theme's tertiary colour.
     */
    public static ColorStateList createTertiaryButtonColors() {
        int pressedBackgroundColor = s_2.darken(ThemeColors.getTertiaryColor(), 32);
        int disabledBackgroundColor = Utils.getColorValue(R.color.tertiary_button_background);

        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_focused},
                        new int[] {android.R.attr.state_pressed},
                        new int[] {-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[] {
                        ThemeColors.getTertiaryColor(),
                        pressedBackgroundColor,
                        disabledBackgroundColor,
                        ThemeColors.getTertiaryColor()
                }

        );

        return colorStateList;
    }
}

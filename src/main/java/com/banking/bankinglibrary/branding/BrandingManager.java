/*
 * Turns a branding configuration into colors for particular UI elements and stores both raw and
 * derived colors in PrefsStore. applyConfiguration must run first: it sets the configuration field
 * that resolveColor and resolveTextColor read directly, so calling either beforehand throws a
 * NullPointerException. Derived colors come from the primary, secondary or header color, used as
 * is or passed through ColorConfig.lightenColor.
 */
package com.banking.bankinglibrary.branding;

import android.graphics.Color;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BrandingConfiguration;
import com.banking.bankinglibrary.utils.ColorConfig;

import app.banking.PrefsStore;

public final class BrandingManager
{
    public static BrandingManager instance;

    public BrandingConfiguration configuration;

    public enum UIElement
    {
        ACTION_BAR,
        DIALOG_HEADER,
        BUTTON,
        SECTION_HEADER,
        LOGIN_MENU,
        LOGIN_MENU_BORDER
    }

    /**
     * BUTTON and SECTION_HEADER follow the configuration flags to choose the secondary or the
     * primary color; every constant has its own case, so the default branch is reached only by a
     * constant without one.
     */
    public int resolveColor(UIElement element)
    {
        return switch (element)
        {
            case BUTTON -> configuration.isButtonIsSecondaryColor() ?
                    configuration.getSecondaryColor().getColor() :
                    configuration.getPrimaryColor().getColor();
            case ACTION_BAR -> configuration.getHeaderColor().getColor();
            // The header color goes through lightenColor twice, first with 0.25f and then with
            // 0.5f on that result.
            case DIALOG_HEADER -> ColorConfig.lightenColor(ColorConfig.lightenColor(configuration.getHeaderColor().getColor(), 0.25f), 0.5f);
            case SECTION_HEADER -> ColorConfig.lightenColor(configuration.isSectionHeaderIsSecondaryColor() ?
                    configuration.getSecondaryColor().getColor() :
                    configuration.getPrimaryColor().getColor(), 0.85f);
            case LOGIN_MENU -> ColorConfig.lightenColor(configuration.getPrimaryColor().getColor(), 0.85f);
            case LOGIN_MENU_BORDER -> ColorConfig.lightenColor(configuration.getPrimaryColor().getColor(), 0.6f);
            default -> configuration.getPrimaryColor().getColor();
        };
    }

    /**
     * Only BUTTON and ACTION_BAR take a text color from the configuration; every other element
     * gets Color.BLACK.
     */
    public int resolveTextColor(UIElement element)
    {
        return switch (element)
        {
            case BUTTON -> configuration.isButtonIsSecondaryColor() ?
                    configuration.getSecondaryTextColor().getColor() :
                    configuration.getPrimaryTextColor().getColor();
            case ACTION_BAR -> configuration.getHeaderTextColor().getColor();
            default -> Color.BLACK;
        };
    }

    public void applyConfiguration(BrandingConfiguration configuration)
    {
        // The configuration is kept even when the check below fails, so the resolve methods use it
        // while nothing is written to preferences.
        this.configuration = configuration;

        // Nothing is stored unless all four primary and secondary colors and text colors are
        // present.
        if (this.configuration.getPrimaryColor() != null &&
            this.configuration.getPrimaryTextColor() != null &&
            this.configuration.getSecondaryColor() != null &&
            this.configuration.getSecondaryTextColor() != null)
        {
            // PrefsStore.putInt takes the value first and the key second.
            PrefsStore.putInt(this.configuration.getPrimaryColor().getColor(), "primary_color");
            PrefsStore.putInt(this.configuration.getPrimaryTextColor().getColor(), "primary_text_color");
            PrefsStore.putInt(this.configuration.getSecondaryColor().getColor(), "secondary_color");
            PrefsStore.putInt(this.configuration.getSecondaryTextColor().getColor(), "secondary_text_color");

            PrefsStore.putInt(this.configuration.getHeaderColor().getColor(), "header_color");
            PrefsStore.putInt(this.configuration.getHeaderTextColor().getColor(), "header_text_color");

            // The derived colors are computed through the resolve methods from the configuration
            // just set, so they are stored alongside the raw colors they come from.
            PrefsStore.putInt(resolveColor(UIElement.ACTION_BAR), "action_bar_color");
            PrefsStore.putInt(resolveTextColor(UIElement.ACTION_BAR), "action_bar_text_color");
            PrefsStore.putInt(resolveColor(UIElement.BUTTON), "button_color");
            PrefsStore.putInt(resolveTextColor(UIElement.BUTTON), "button_text_color");
            PrefsStore.putInt(resolveColor(UIElement.DIALOG_HEADER), "dialog_header_color");
            PrefsStore.putInt(resolveColor(UIElement.SECTION_HEADER), "section_header_color");
            PrefsStore.putInt(resolveColor(UIElement.LOGIN_MENU), "login_menu_item_color");
            PrefsStore.putInt(resolveColor(UIElement.LOGIN_MENU_BORDER), "login_menu_item_border_color");
        }
    }
}

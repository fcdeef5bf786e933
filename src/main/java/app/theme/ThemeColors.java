/*
 * Static getters for theme colors. Each reads an int from PrefsStore, passing a bundled color
 * resource value as the default and a fixed preference key as the name.
 */
package app.theme;

import app.banking.PrefsStore;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Theme colors, each read through PrefsStore under its preference key with the bundled
 * color resource as the default.
 */
public final class ThemeColors {

    /**
     * The resource default is resolved on every call, before PrefsStore is consulted, because Java
     * evaluates arguments first.
     */
    public static int getPrimaryColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.FI_Color),
                "primary_color");
    }

    public static int getPrimaryTextColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.FI_Primary_Text),
                "primary_text_color");
    }

    /**
     * The secondary colors use their own keys, so nothing here derives them from primary_color.
     */
    public static int getSecondaryColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.FI_Color_Secondary),
                "secondary_color");
    }

    public static int getSecondaryTextColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.FI_Secondary_Text),
                "secondary_text_color");
    }

    /**
     * Action bar background and text are read separately, so a stored value for one leaves the
     * other at its resource default.
     */
    public static int getActionBarColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.action_bar_color),
                "action_bar_color");
    }

    public static int getActionBarTextColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.action_bar_text_color),
                "action_bar_text_color");
    }

    /**
     * Button colors have their own keys too, so nothing in this code links them to the primary
     * colors.
     */
    public static int getButtonColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.button_color),
                "button_color");
    }

    public static int getButtonTextColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.button_text_color),
                "button_text_color");
    }

    /**
     * The dialog header reads dialog_header_color, which matches its resource name.
     */
    public static int getDialogHeaderColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.dialog_header_color),
                "dialog_header_color");
    }

    public static int getSectionHeaderColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.section_header_color),
                "section_header_color");
    }

    /**
     * The preference key adds a _color suffix that the resource name login_menu_item lacks, so key
     * and resource names do not match here.
     */
    public static int getLoginMenuItemColor() {
        return PrefsStore.getIntOrDefault(
                Utils.getIntegerResource(R.color.login_menu_item),
                "login_menu_item_color");
    }
}

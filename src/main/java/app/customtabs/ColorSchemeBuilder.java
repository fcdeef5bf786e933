package app.customtabs;

/**
 * Colours of a custom tab's toolbar; an unset (null) colour puts no extra on the intent.
 */
public final class ColorSchemeBuilder {

    public Integer toolbarColor;
}

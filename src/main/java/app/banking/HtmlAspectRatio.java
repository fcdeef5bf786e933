/*
 * Wraps an HTML container, lazily substitutes the institution and product identifiers into its
 * message, and reads an aspect value from a data-aspect-height attribute. Both results are cached
 * in fields after the first call. getAspectRatio calls getHtml first, so it scans the substituted
 * text.
 */
package app.banking;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlAspectRatio {
    
    /**
     * Captures a decimal such as 0.25 or 1 inside single or double quotes after
     * data-aspect-height=.
     */
    public static final Pattern ASPECT_PATTERN = Pattern.compile("data-aspect-height=[\"'](\\d+\\.?\\d*)[\"']");
    
    public String html;
    public Double aspectRatio;
    public boolean hasContainer;
    public final HtmlContainer htmlContainer;

    public HtmlAspectRatio(HtmlContainer htmlContainer) {
        this.htmlContainer = htmlContainer;
        this.hasContainer = htmlContainer != null;
    }
    
    public final String getHtml() {
        // Computed once: @fiid@ becomes the normalized fiid resource and @guid@ becomes the
        // session's product GUID. Without a container the field stays null.
        if (html == null) {
            html = (htmlContainer != null) 
                ? htmlContainer.getHtmlMessage()
                    .replace("@fiid@", Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))
                    .replace("@guid@", SessionManager.getInstance().productGuid)
                : null;
        }
        return html;
    }
    
    public final double getAspectRatio() {
        getHtml();
        if (aspectRatio == null) {
            Matcher matcher = ASPECT_PATTERN.matcher(html);
            String match = matcher.find() ? matcher.group(1) : "";
            
            // Defaults to 0.4 when the attribute is absent, unparsable or above 0.5. For example,
            // "0.3" gives 0.3, "0.75" gives 0.4, and "0" is kept as 0.
            double value = 0.4;
            if (!match.isEmpty()) {
                try {
                    double parsed = Double.parseDouble(match);
                    if (parsed <= 0.5) {
                        value = parsed;
                    }
                } catch (NumberFormatException ignored) {
                    // value stays 0.4
                }
            }
            aspectRatio = value;
        }
        return aspectRatio;
    }
}

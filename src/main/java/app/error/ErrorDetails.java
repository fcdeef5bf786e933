package app.error;

import kotlin.text.StringsKt;

public final class ErrorDetails
{
    public final String description;
    public final String title;
    public final String details;
    public final boolean shouldLogout;
    public final boolean accountLocked;
    public final boolean recoverable;

    /**
     * Flags derive from errorId: 1001 sets shouldLogout and recoverable, 1002 sets accountLocked
     * only, 1000 sets recoverable only, any other id sets none.
     */
    public ErrorDetails(final int errorId, final String text, final String title, final String details)
    {
        this.description = text;
        this.title = title;
        this.details = details;
        this.shouldLogout = errorId == 1001;
        this.accountLocked = errorId == 1002;
        this.recoverable = errorId == 1000 || errorId == 1001;
    }

    /**
     * Retrieves the description associated with this error object.
     *
     * @return The description, or {@code defaultValue} when the description is null or blank.
     */
    public final String getDescriptionOrDefault(final String defaultValue)
    {
        // A whitespace-only description such as "  " counts as missing and yields defaultValue.
        if (this.description == null || StringsKt.isBlank(this.description))
        {
            return defaultValue;
        }

        return this.description;
    }

    // The account preferences screen reads the error under these names (code 1002: no eligible
    // accounts; 1001: the feature is not open to this user, who is not the primary one; 1000 and
    // 1001 show the alert icon). The constructor's text is the title shown, its title the summary
    // and its details the subtext (the support code).

    public final boolean getNoAccounts()
    {
        return this.accountLocked;
    }

    public final boolean getNotPrimary()
    {
        return this.shouldLogout;
    }

    public final boolean getShowAlertIcon()
    {
        return this.recoverable;
    }

    public final String getSummary()
    {
        return this.title;
    }

    public final String getSubtext()
    {
        return this.details;
    }

    /** The error's own text, or {@code defaultText} when it has none (see getDescriptionOrDefault). */
    public final String formatText(final String defaultText)
    {
        return getDescriptionOrDefault(defaultText);
    }
}

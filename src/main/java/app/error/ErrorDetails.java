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
}

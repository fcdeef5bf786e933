/*
 * Holds two strings as an immutable pair; toString keeps Object's default identity text.
 */
package app.util;

/**
 * Wrapper class for two strings
 */
public final class StringPair
{
    public final String first;
    public final String second;

    /**
     * Either value may be null; nothing is checked.
     */
    public StringPair(final String first, final String second) throws IllegalArgumentException
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString()
    {
        return super.toString();
    }
}

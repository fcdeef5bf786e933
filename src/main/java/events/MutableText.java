package events;

/**
 * An event that carries a mutable {@code text}
 */
public final class MutableText {

    public String text;
}

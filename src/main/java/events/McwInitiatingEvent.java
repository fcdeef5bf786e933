package events;

/** Posted by MCWService when a withdrawal interaction starts. */
public class McwInitiatingEvent {
}

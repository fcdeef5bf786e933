package events;

/** Posted by MCWService when the withdrawal interaction has completed. */
public class McwCompleteEvent {
}

package events;

/** Posted by MCWService while the withdrawal request is being authenticated. */
public class McwRequestEvent {
}

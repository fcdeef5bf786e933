package events;

/**
 * Posted on the event bus when the back-of-check (endorsement) tutorial is closed without a
 * capture listener, so the capture workflow can go on from its tutorial step.
 */
public class CheckBackTutorialClosedEvent {
}

package events;

/**
 * Posted when the user says they cannot reach any of the listed OOB phone numbers.
 */
public class CannotAccessNumbersEvent {
}

package events;

/**
 * Posted on the feature event bus when the user asks to add a new payee from the payee search;
 * the search screen opens the add-payee flow with the text searched for.
 */
public class AddPayeeEvent {
}

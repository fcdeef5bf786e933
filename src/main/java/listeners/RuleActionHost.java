package listeners;

/**
 * The screen that lists bill pay payment rules and handles turning one off (it keeps the index of
 * the rule chosen and receives the confirmation events).
 */
public interface RuleActionHost {
}

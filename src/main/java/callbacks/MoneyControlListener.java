package callbacks;

/**
 * Listener a screen hands to a money entry control (MoneyControlTab.setMoneyControlListener) to
 * follow the amount being entered.
 */
public interface MoneyControlListener {
}

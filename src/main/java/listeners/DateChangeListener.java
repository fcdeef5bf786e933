package listeners;

/**
 * Listener a screen hands to the calendar control (setOnDateChangedNotification) to follow the
 * send and deliver dates picked on it.
 */
public interface DateChangeListener {
}

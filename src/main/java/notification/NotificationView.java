package notification;

/**
 * Screen hosting the alerts and messages views: shows an alert or service message dialog
 * (title/message pair, either may be null) and hears when the notification status changed.
 */
public interface NotificationView {
    void showAlertDialog(String first, String second);

    /** Does nothing unless the screen reacts to status changes. */
    default void onNotificationStatusChanged() {
    }
}

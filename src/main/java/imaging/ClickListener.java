package imaging;

/**
 * Told by an {@link com.banking.bankinglibrary.components.checkimageview.ImageViewTouch} when the
 * user flings the image (the check screens turn the check over on a fling).
 */
public interface ClickListener {
    void onFlingNotification();
}

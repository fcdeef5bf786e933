package imaging;

/**
 * Told by an {@link com.banking.bankinglibrary.components.checkimageview.ImageViewTouch} on a single tap.
 */
public interface ImageTapListener {
    void onSingleTap();
}

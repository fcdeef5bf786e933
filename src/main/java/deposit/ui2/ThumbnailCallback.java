/*
 * Receives an asynchronously loaded check thumbnail and sets the bitmap on the image view of the
 * holder it was created for.
 */
package deposit.ui2;

import android.graphics.Bitmap;

import com.alvetec.rdcframework.model.DepositItem;

public final class ThumbnailCallback implements DepositItem.ImageCallback {
    public final DepositScrubber.ThumbnailViewHolder holder;
    public ThumbnailCallback(final DepositScrubber.ThumbnailViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public final void onImageLoaded(final Bitmap bitmap) {
        holder.thumbnail.setImageBitmap(bitmap);
    }
}

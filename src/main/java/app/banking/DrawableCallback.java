/*
 * Listens to a Glide drawable load and passes the outcome to onFailed or onLoaded, letting Glide
 * still update its target.
 */
package app.banking;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class DrawableCallback implements RequestListener<Drawable> {
    /**
     * The URL argument is not kept.
     */
    public DrawableCallback(String imageUrl) {
    }

    public final void onFailed() {
    }

    /**
     * The cast holds for the one caller shown, onResourceReady, which passes a Drawable.
     */
    public final void onLoaded(Object resource) {
        Drawable drawable = (Drawable) resource;
    }

    // Glide's listener of the prefetch: both outcomes go to the methods above and leave the
    // target to Glide (false).

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onFailed();
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onLoaded(resource);
        return false;
    }
}

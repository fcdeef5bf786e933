/*
 * Glide target that shows a loaded Drawable as a MenuItem's icon. The drawable given when loading
 * starts and the one given on failure are set as the icon too, so the item shows a placeholder or
 * an error image while no resource is ready.
 */
package app.navigation2;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class MenuItemIconTarget extends CustomTarget<Drawable> {
    public final MenuItem menuItem;

    public MenuItemIconTarget(MenuItem menuItem) {
        super();
        this.menuItem = menuItem;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        this.menuItem.setIcon(resource);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        this.menuItem.setIcon(drawable);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        this.menuItem.setIcon(drawable);
    }

    /**
     * Clearing leaves whatever icon was last set in place.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}

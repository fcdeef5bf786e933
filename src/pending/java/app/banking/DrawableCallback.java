package app.banking;

import android.graphics.drawable.Drawable;

import app.callback.LoadCallback;

public final class DrawableCallback implements LoadCallback<Drawable> {
    public DrawableCallback(String str) {
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onLoaded(Object obj) {
        Drawable drawable = (Drawable) obj;
    }
}

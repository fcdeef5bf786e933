/*
 * Serves two roles, chosen by the constructor: a Glide transcoder that turns drawables into bytes,
 * and a simpleframework Value that mirrors writes into a map entry. The three Object fields are
 * cast according to that role, so an instance must be used only through the methods of the role
 * its constructor set up. Bitmaps go to the bitmap transcoder together with the pool, and GIFs go
 * to the GIF transcoder unchanged.
 */
package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;

import com.bumptech.glide.load.engine.Resource;

import java.util.Map;

import org.simpleframework.xml.strategy.Value;

public final class DrawableTranscoder implements
        Transcoder,
        Value {


    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * primary holds bitmapPool, secondary holds the bitmap transcoder, and tertiary holds the
     * transcoder for GifDrawable drawables.
     */
    public DrawableTranscoder(BitmapPool bitmapPool, BitmapToBytesTranscoder bitmapToBytesTranscoder, GifDrawableBytesTranscoder drawableTranscoder) {
        this.primary = bitmapPool;
         this.secondary =bitmapToBytesTranscoder ;
          this.tertiary =drawableTranscoder;
    }

    /**
     * Map-backed form: primary is the wrapped Value, tertiary the map and secondary the key.
     */
    public DrawableTranscoder(Value value, Map map, String key) {
        this.primary = value;
        this.tertiary = map;
        this.secondary = key;

    }


    @Override
    public Resource transcode(Resource drawableResource, com.bumptech.glide.load.Options options) {
        final var drawable = (Drawable) drawableResource.get();
        // Any drawable other than BitmapDrawable or GifDrawable yields null.
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped with the pool so the bitmap transcoder can recycle it after
            // compressing.
            return ((Transcoder)secondary).transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),(BitmapPool)primary),
                    options);
        } else if (drawable instanceof GifDrawable) {
            return ((com.bumptech.glide.load.resource.transcode.ResourceTranscoder)tertiary).transcode(drawableResource, options);
        }
        return null;
    }


    @Override
    public int getLength() {
       return ((Value)primary).getLength();
    }

    @Override
    public Class getType() {
        return ((Value)primary).getType();
    }

    @Override
    public Object getValue() {
        // Reads the map under the key; the wrapped Value is not consulted.
        return ((Map)tertiary).get((String) secondary);
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public void setValue(Object value) {
       // A null key skips the map write, but the wrapped Value is always updated.
       if((String)secondary != null) {
           ((Map) tertiary).put((String) secondary, value);
       }
       ((Value)primary).setValue(value);
    }
}

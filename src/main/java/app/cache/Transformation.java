package app.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms a loaded resource to the requested dimensions.
 *
 * <p>This interface extends {@link CacheKey}, so instances also contribute to cache keys.
 *
 * @param <T> The type of data in the {@link Resource}.
 */
public interface Transformation<T> extends CacheKey {

    /**
     * Returns the transformed {@link Resource}.
     * @param context A context.
     * @param resource The resource that is being transformed.
     * @param outWidth The requested width of the transformed resource.
     * @param outHeight The requested height of the transformed resource.
     * @return {@link Resource}
     */
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}

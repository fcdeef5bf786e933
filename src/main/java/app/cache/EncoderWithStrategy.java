package app.cache;

import com.bumptech.glide.load.EncodeStrategy;

import com.bumptech.glide.load.engine.Resource;

/**
 * Extension of {@link FileEncoder} for resources that also reports an {@link EncodeStrategy}.
 * @param <T> the type of the object
 */

public interface EncoderWithStrategy<T> extends FileEncoder<Resource<T>> {

    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     * @param options The set of options to apply when encoding.
     * @return {@link EncodeStrategy}
     */
    EncodeStrategy getEncodeStrategy(Options options);
}

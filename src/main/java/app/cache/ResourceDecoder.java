package app.cache;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of resource that will be decoded.
 * @param <Z> The type of resource that will be returned.
 */

public interface ResourceDecoder<T, Z> {

    /**
     * Returns true if this decoder can decode the given source, false otherwise.
     *
     * @param source the models to load
     * @param options The set of options to apply when decoding.
     * @return boolean
     * @throws IOException if the decoding fails
     */
    boolean handles(T source, Options options) throws IOException;


    /**
     * Decodes the given source.
     * @param source the input data
     * @param width the width
     * @param height the height
     * @param options The set of options to apply when decoding.
     * @return the decoded resource
     * @throws IOException if the decoding fails
     */
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}

package app.cache;

import java.io.File;

/**
 * Interface for writing data to a {@link File}.
 * @param <T> The type of the underlying data.
 */
public interface FileEncoder<T> {

    /**
     * Writes the given data to the given output file.
     *
     * @param data The data to write.
     * @param file The File to write the data to.
     * @param options The set of options to apply when encoding.
     * @return whether the write succeeded
     */
    boolean encode(T data, File file, Options options);
}

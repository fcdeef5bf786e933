package transcode;

import e8.l_2;

/**
 * Converts a resource of type Z into type R using options.
 */
public interface Transcoder<Z, R> {

    l_2<R> transcode(l_2<Z> toTranscode, c8.d_2 options);
}

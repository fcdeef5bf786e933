/*
 * Glide's ResourceTranscoder restated in this package; implementations turn a resource of Z into
 * one of R.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

public interface Transcoder<Z, R> extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {

    Resource<R> transcode(Resource<Z> toTranscode, com.bumptech.glide.load.Options options);
}

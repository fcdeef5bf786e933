/*
 * Turns a Glide bitmap resource into a byte resource holding JPEG data at quality 100.
 */
package transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

public final class BitmapToBytesTranscoder implements Transcoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToBytesTranscoder() {
        format = Bitmap.CompressFormat.JPEG;
        quality = 100;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, com.bumptech.glide.load.Options options) {
        final var byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(format, quality, byteArrayOutputStream);
        // The source resource is released right after compressing, so callers must not use it
        // afterward; the bytes live only in the new BytesResource.
        resource.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}

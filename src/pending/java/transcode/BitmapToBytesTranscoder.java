package transcode;

import android.graphics.Bitmap;

import e8.l_2;

import java.io.ByteArrayOutputStream;

public final class BitmapToBytesTranscoder implements Transcoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    /**
     * Always JPEG at quality 100. JPEG has no alpha channel, so transparency is not kept.
     */
    public BitmapToBytesTranscoder() {
        format = Bitmap.CompressFormat.JPEG;
        quality = 100;
    }

    @Override
    public l_2<byte[]> transcode(l_2<Bitmap> resource, c8.d_2 options) {
        final var byteArrayOutputStream = new ByteArrayOutputStream();
        // The whole encoded image is buffered in memory.
        resource.get().compress(format, quality, byteArrayOutputStream);
        resource.a();
        return new m8.b_2(byteArrayOutputStream.toByteArray());
    }
}

/*
 * Asks a list of header parsers, in list order, for an image's orientation or type, and returns
 * the first answer that is not the "no result" value. For streams it wraps input that cannot mark
 * in a RecyclableBufferedInputStream, sets a mark, and resets after every parser so that each
 * parser starts reading at the same position; buffers are rewound instead.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {
    public static int getOrientation(final ArrayPool byteArrayPool, final InputStream is, List<ImageHeaderParser> parsers)
            throws IOException {
        // A null stream yields -1 at once, without consulting any parser.
        if (is == null) {
            return -1;
        }
        final InputStream toUse;
        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }
        // Under the InputStream contract, reset may fail once a parser has read past this many
        // bytes since the mark.
        toUse.mark(5242880);
        final int parserCount = parsers.size();
        int result = -1;
        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                // The finally block resets even when a parser throws, so the exception propagates
                // with the stream already rewound to the mark.
                result = parser.getOrientation(toUse, byteArrayPool);
            } finally {
                toUse.reset();
            }
            // -1 means this parser had no answer; if every parser returns -1, or the list is
            // empty, the method returns -1.
            if (result != -1) {
                break;
            }
        }
        return result;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromStream(
            final ArrayPool byteArrayPool,
            final InputStream is,
            List<ImageHeaderParser> parsers)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream toUse;
        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }
        toUse.mark(5242880);
        final int parserCount = parsers.size();
        ImageHeaderParser.ImageType type;
        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                type = parser.getType(toUse);
            } finally {
                toUse.reset();
            }
            // The first known type wins, so a parser placed earlier in the list takes precedence.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(
            List<ImageHeaderParser> parsers, ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final int parserCount = parsers.size();
        ImageHeaderParser.ImageType type;
        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                type = parser.getType(buffer);
            } finally {
                // Rewinds the buffer even if getType throws, so every parser, and the caller
                // afterwards, reads from position zero.
                ByteBufferUtil.rewind(buffer);
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

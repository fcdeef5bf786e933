/*
 * Runs Reed–Solomon error correction over the 64-element MaxiCode field on a slice of codeword
 * bytes. The bytes are copied into an int array, decoded in place, and corrected data codewords
 * are written back into the caller's array. A failed decode surfaces as a ChecksumException.
 */
package barcode.checksum;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

public final class ChecksumCorrector {
    public final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    public final void correctErrors(byte[] codewordBytes,
                                    int codewordBytesOffset,
                                    int numDataCodewords,
                                    int numECCodewords,
                                    int mode) throws ChecksumException {
        int numCodewords = numDataCodewords + numECCodewords;
        // Mode 0 uses every codeword, mode 1 even positions, mode 2 odd positions; modes 1 and 2
        // halve the array and the EC count. Example: 10 codewords in mode 2 put positions
        // 1,3,5,7,9 into slots 0 to 4.
        int[] codewordsInts = new int[numCodewords / (mode == 0 ? 1 : 2)];
        for (int i = 0; i < numCodewords; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                codewordsInts[i / (mode == 0 ? 1 : 2)] =
                        codewordBytes[i + codewordBytesOffset] & 0xFF;
            }
        }

        try {
            decoder.decode(codewordsInts, numECCodewords / (mode == 0 ? 1 : 2));
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }

        // Only data positions are written back; the EC bytes in the array stay as read.
        for (int i = 0; i < numDataCodewords; i++) {
            if (mode == 0 || i % 2 == (mode - 1)) {
                codewordBytes[i + codewordBytesOffset] = (byte) codewordsInts[i / (mode == 0 ? 1 : 2)];
            }
        }
    }
}

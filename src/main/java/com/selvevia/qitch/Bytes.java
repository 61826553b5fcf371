/*
 * Packs and unpacks 16-, 32- and 64-bit integers into byte arrays big-endian, most significant
 * byte first; each put returns the array it was given.
 */
package com.selvevia.qitch;

public class Bytes {

    private Bytes(){}

    public static byte[] putshort(final byte[] dst, final int offset, final short val) {
        // The cast keeps the low 8 bits, so 0x1234 stores 0x12 then 0x34.
        dst[offset] = (byte) (val >> 8);
        dst[offset + 1] = (byte) val;
        return dst;
    }

    public static short getshort(final byte[] src, final int offset) {
        // The first byte keeps its sign extension to carry the sign; later bytes are masked with
        // 0xff so their sign bits do not spill upward. Bytes 0xFF, 0xFE give -2.
        return (short) ((src[offset] << 8) | (src[offset + 1] & 0xff));
    }

    public static byte[] putint(final byte[] dst, final int offset, final int val) {
        dst[offset] = (byte) (val >> 24);
        dst[offset + 1] = (byte) (val >> 16);
        dst[offset + 2] = (byte) (val >> 8);
        dst[offset + 3] = (byte) val;
        return dst;
    }

    public static int getint(final byte[] src, final int offset) {
        // Same pattern: only the top byte is left signed.
        return (src[offset] << 24) |
                ((src[offset + 1] & 0xff) << 16) |
                ((src[offset + 2] & 0xff) << 8) |
                (src[offset + 3] & 0xff);
    }

    public static byte[] putlong(final byte[] dst, final int offset, final long val) {
        dst[offset] =  (byte) (val >> 56);
        dst[offset + 1] = (byte) (val >> 48);
        dst[offset + 2] = (byte) (val >> 40);
        dst[offset + 3] = (byte) (val >> 32);
        dst[offset + 4] = (byte) (val >> 24);
        dst[offset + 5] = (byte) (val >> 16);
        dst[offset + 6] = (byte) (val >> 8);
        dst[offset + 7] = (byte) val;
        return dst;
    }

    public static long getlong(final byte[] src, final int offset) {
        // 0xffL makes each masked byte a long before shifting, since an int shift of 32 or more
        // would wrap its distance.
        return (((long)src[offset]) << 56) |
                ((src[offset + 1] & 0xffL) << 48) |
                ((src[offset + 2] & 0xffL) << 40) |
                ((src[offset + 3] & 0xffL) << 32) |
                ((src[offset + 4] & 0xffL) << 24) |
                ((src[offset + 5] & 0xffL) << 16) |
                ((src[offset + 6] & 0xffL) << 8) |
                (src[offset + 7] & 0xffL);
    }

}

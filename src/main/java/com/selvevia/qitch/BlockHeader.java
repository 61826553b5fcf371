/*
 * Reads and writes block header fields at a given header start: length, message count, a reserved
 * byte and sequence number, in that order and back to back.
 */
package com.selvevia.qitch;

public class BlockHeader {

    private BlockHeader() {}

    /**
     * Each offset is the previous one plus the previous field's width from QITCH, and LENGTH ends
     * the last field, so it is the header size. These statics are not final, and the chain is
     * computed once at class initialisation, so changing one later moves none of the others.
     */
    public static int LENGTH_OFFSET = 0;
    public static int MESSAGECOUNT_OFFSET = LENGTH_OFFSET + QITCH.UINT16_LENGTH;
    public static int RESERVED_OFFSET = MESSAGECOUNT_OFFSET + QITCH.UBYTE_LENGTH;
    public static int SEQUENCE_OFFSET = RESERVED_OFFSET + QITCH.SBYTE_LENGTH;
    public static int LENGTH = SEQUENCE_OFFSET + QITCH.UINT32_LENGTH;

    /**
     * Every accessor adds its field offset to offset, so offset must be the header start, not the
     * field's.
     */
    public static byte[] length(final byte[] dst, final int offset, final int val) {
        return QITCH.uint16(dst, offset + LENGTH_OFFSET, val);
    }

    public static int length(final byte[] src, final int offset)  {
        return QITCH.uint16(src, offset + LENGTH_OFFSET);
    }

    public static byte[] messagecount(final byte[] dst, final int offset, final int val) {
        return QITCH.ubyte(dst, offset + MESSAGECOUNT_OFFSET, val);
    }

    public static int messagecount(final byte[] src, final int offset) {
        return QITCH.ubyte(src, offset + MESSAGECOUNT_OFFSET);
    }

    public static byte[] reserved(final byte[] dst, final int offset, final byte val) {
        return QITCH.sbyte(dst, offset + RESERVED_OFFSET, val);
    }

    public static byte reserved(final byte[] src, final int offset) {
        return QITCH.sbyte(src, offset + RESERVED_OFFSET);
    }

    public static byte[] sequence(final byte[] dst, final int offset, final long val) {
        return QITCH.uint32(dst, offset + SEQUENCE_OFFSET, val);
    }

    public static long sequence(final byte[] src, final int offset) {
        return QITCH.uint32(src, offset + SEQUENCE_OFFSET);
    }
}

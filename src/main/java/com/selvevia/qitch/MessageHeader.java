/*
 * Reads and writes a message header at a given offset: the payload length, which excludes the
 * header, then the type, with LENGTH the header size.
 */
package com.selvevia.qitch;

public class MessageHeader {

    private MessageHeader() {}

    public static final int LENGTH_OFFSET = 0;
    public static final int TYPE_OFFSET = LENGTH_OFFSET + QITCH.UINT16_LENGTH;
    /**
     * The type sits right after the length field, and LENGTH ends after the type.
     */
    public static final int LENGTH = TYPE_OFFSET + QITCH.UBYTE_LENGTH;

    public static int length(final byte[] src, final int offset) {
        return QITCH.uint16(src, offset + LENGTH_OFFSET);
    }

    public static byte[] length(final byte[] dst, final int offset, final int val) {
        return QITCH.uint16(dst, offset + LENGTH_OFFSET, val);
    }

    public static int type(final byte[] src, final int offset) {
        return QITCH.ubyte(src, offset + TYPE_OFFSET);
    }

    public static byte[] type(final byte[] dst, final int offset, final int val) {
        return QITCH.ubyte(dst, offset + TYPE_OFFSET, val);
    }

}

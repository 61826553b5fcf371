/*
 * Writes strings into fixed-width byte fields, one byte per char and padded on the right with
 * spaces, and reads them back with the trailing spaces removed. The same offset and width must be
 * used for put and get.
 */
package com.selvevia.qitch;

public class ASCIIString {

	private ASCIIString(){}

	public static final byte PADDING = 0x20;

	public static byte[] put(final byte[] dst, final int offset, final String val, final int fixedlength) {
		if (dst.length < (offset +  fixedlength))
			throw new IllegalArgumentException("Not enough space in destination array");
		int pos = offset;
		// A null or empty value leaves pos at offset, so the whole field becomes padding.
		if (val != null && !val.isEmpty()) {
			if (val.length() > fixedlength)
				throw new IllegalArgumentException("String overflows maximum length");
			for(int i = 0; i < val.length(); i++)
				dst[pos++] = (byte) val.charAt(i);
		}
		for(int i = pos; i < offset + fixedlength; i++)
			dst[i] = PADDING;
		return dst;
	}

	public static String get(final byte[] src, final int offset, final int fixedlength) {
		int length = fixedlength;

		if (src.length < (offset +  length))
			throw new IllegalArgumentException("Not enough bytes in source array");

		// Spaces that ended the original value are dropped too, so it reads back shorter; an
		// all-space field reads as an empty string.
		while(length > 0 && src[offset + length - 1] == PADDING)
			length--;

		return new String(src, offset, length);
	}

}

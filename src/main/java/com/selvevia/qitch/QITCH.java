package com.selvevia.qitch;

import java.util.Date;

/**
 * Static helpers for reading and writing QITCH data types into and out of byte arrays.
 *
 * Each type has a writer that stores a value at an offset and returns the destination array, and a reader that
 * returns the value stored at an offset.
 *
 */
public final class QITCH {

	/**
	 * Default constructor has private access since the class was designed only to hold static helper functions.
	 */
	private QITCH() {
	}

// region sbyte

	final static public int SBYTE_LENGTH = 1;

	static public byte[] sbyte(byte[] dst, int offset, byte val) {
		dst[offset] = val;
		return dst;
	}

	static public byte sbyte(byte[] src, int offset) {
		return src[offset];
	}

// endregion

// region ubyte

	final static public int UBYTE_LENGTH = UByte.LENGTH;

	static public byte[] ubyte(byte[] dst, int offset, int val) {
		// Throws IllegalArgumentException unless val is 0 to 255; 200, for example, is stored as
		// byte -56.
		dst[offset] = UByte.fromint(val);
		return dst;
	}

	static public int ubyte(byte[] src, int offset) {
		// Returns 0 to 255, so a stored byte of -1 reads as 255.
		return UByte.frombyte(src[offset]);
	}

// endregion

// region bool

	final static public int BOOLEAN_LENGTH = 1;

	static public byte[] bool(byte[] dst, int offset, boolean val) {
		dst[offset] = (byte)(val ? 1 : 0);
		return dst;
	}

	static public boolean bool(byte[] src, int offset) {
		// Any nonzero byte reads as true, not only the 1 that the writer stores.
		return src[offset] != 0;
	}

// endregion

// region int16

	final static public int INT16_LENGTH = 2;

	static public byte[] int16(byte[] dst, int offset, short val) {
		return Bytes.putshort(dst, offset, val);
	}

	static public short int16(byte[] src, int offset) {
		return Bytes.getshort(src, offset);
	}

// endregion

// region uint16

	final static public int UINT16_LENGTH = UShort.LENGTH;

	static public byte[] uint16(byte[] dst, int offset, int val) {
		// Throws IllegalArgumentException unless val is 0 to 65535.
		return Bytes.putshort(dst, offset, UShort.fromint(val));
	}

	static public int uint16(byte[] src, int offset) {
		// Returns 0 to 65535 in an int, so a stored short of -1 reads as 65535.
		return UShort.fromshort(Bytes.getshort(src, offset));
	}

// endregion

// region int32

	final static public int INT32_LENGTH = 4;

	static public byte[] int32(byte[] dst, int offset, int val) {
		return Bytes.putint(dst, offset, val);
	}

	static public int int32(byte[] src, int offset) {
		return Bytes.getint(src, offset);
	}

// endregion

// region uint32

	final static public int UINT32_LENGTH = UInt.LENGTH;

	static public byte[] uint32(byte[] dst, int offset, long val) {
		// Throws IllegalArgumentException unless val is 0 to 4294967295.
		return Bytes.putint(dst, offset, UInt.fromlong(val));
	}

	static public long uint32(byte[] src, int offset) {
		// Returns 0 to 4294967295 in a long, because values above Integer.MAX_VALUE do not fit a
		// signed int.
		return UInt.fromint(Bytes.getint(src, offset));
	}

// endregion

// region int64

	final static public int INT64_LENGTH = 8;

	static public byte[] int64(byte[] dst, int offset, long val) {
		return Bytes.putlong(dst, offset, val);
	}

	static public long int64(byte[] src, int offset) {
		return Bytes.getlong(src, offset);
	}

// endregion

// region dec2

	final public static int DEC2_LENGTH = Dec2.LENGTH;

	/**
	 * The value is stored exactly as given, with no scaling applied here.
	 */
	public static byte[] dec2(byte[] dst, int offset, short val) {
		return Bytes.putshort(dst, offset, val);
	}

	public static short dec2(byte src[], int offset) {
		return Bytes.getshort(src, offset);
	}

// endregion

// region dec4

	final public static int DEC4_LENGTH = Dec4.LENGTH;

	public static byte[] dec4(byte[] dst, int offset, int val) {
		return Bytes.putint(dst, offset, val);
	}

	public static int dec4(byte src[], int offset) {
		return Bytes.getint(src, offset);
	}

// endregion

// region dec8

	final public static int DEC8_LENGTH = Dec8.LENGTH;

	public static byte[] dec8(byte[] dst, int offset, long val) {
		return Bytes.putlong(dst, offset, val);
	}

	public static long dec8(byte src[], int offset) {
		return Bytes.getlong(src, offset);
	}

// endregion

// region timestamp

	final static public int TIMESTAMP_LENGTH = INT64_LENGTH;

	/**
	 * Marks a null Date, so a Date whose getTime() equals Long.MIN_VALUE reads back as null.
	 */
	final static public long TIMESTAMP_NULL = Long.MIN_VALUE;

	static public byte[] timestamp(byte[] dst, int offset, Date val) {
		// Stores milliseconds since the epoch, as returned by getTime().
		if (val != null)
			return Bytes.putlong(dst, offset, val.getTime());
		else
			return Bytes.putlong(dst, offset, TIMESTAMP_NULL);
	}

	static public Date timestamp(byte[] src, int offset) {
		final long val = Bytes.getlong(src, offset);
		return val != TIMESTAMP_NULL ? new Date(val) : null;
	}

// endregion

// region symbol

	final static public int SYMBOL_LENGTH = 26; // @see asciistring

	static public byte[] symbol(byte[] dst, int offset, String val) {
		// Always a fixed 26-byte field, whatever the string's length.
		return asciistring(dst, offset, val, SYMBOL_LENGTH);
	}

	static public String symbol(byte[] src, int offset) {
		return asciistring(src, offset, SYMBOL_LENGTH);
	}

// endregion

// region note

	final static public int NOTE_LENGTH = 50; // @see asciistring

	static public byte[] note(byte[] dst, int offset, String val) {
		return asciistring(dst, offset, val, NOTE_LENGTH);
	}

	static public String note(byte[] src, int offset) {
		return asciistring(src, offset, NOTE_LENGTH);
	}

// endregion

// region asciichar notnullable

	final static public int ASCIICHAR_LENGTH = 1;

	static public byte[] asciicharnotnullable(byte[] dst, int offset, char val) {
		// Only the low 8 bits of val are kept.
		return sbyte(dst, offset, (byte)val);
	}

	static public char asciicharnotnullable(byte[] src, int offset) {
		// The byte is sign-extended, so stored bytes of 0x80 and up read back as chars from 0xFF80
		// up.
		return (char)sbyte(src, offset);
	}

// endregion

// region asciichar

	final static public int ASCIICHAR_NULL = 0;

	static public byte[] asciichar(byte[] dst, int offset, Character val) {
		// A null is stored as 0, so a NUL character written here reads back as null.
		return sbyte(dst, offset, val != null ? (byte)((char)val) : ASCIICHAR_NULL);
	}

	static public Character asciichar(byte[] src, int offset) {
		final byte b = sbyte(src, offset);
		return b != ASCIICHAR_NULL ? (char)b : null;
	}

// endregion

// region asciistring

	static public byte[] asciistring(byte[] dst, int offset, String val, int maxlength) {
		return ASCIIString.put(dst, offset, val, maxlength);
	}

	static public String asciistring(byte[] src, int offset, int maxlength) {
		return ASCIIString.get(src, offset, maxlength);
	}

// endregion

	static public Boolean isSet(Number bitfield, Number flag) {
		// Returns null when either argument is null; all 64 bits of each are tested, via
		// longValue().
		if (bitfield != null && flag != null)
			return (bitfield.longValue() & flag.longValue()) != 0;
		else
			return null;
	}

}

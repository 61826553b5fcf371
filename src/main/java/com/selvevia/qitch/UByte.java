package com.selvevia.qitch;

/**
 * Unsigned byte helpers
 */
public final class UByte {

	/**
	 * Default constructor has private access since the class was designed only to hold static helper functions.
	 */
	private UByte() {
	}

	static public final int LENGTH = 1;

	static public int MIN_VALUE = 0;
	static public int MAX_VALUE = 255;

	static public byte fromint(int val) {
		if (val < MIN_VALUE)
			throw new IllegalArgumentException("Value underflows unsigned byte");
		else if (val > MAX_VALUE)
			throw new IllegalArgumentException("Value overflows unsigned byte");

		// Values of 127 and above are shifted down by 256 to get the same bit pattern; 255 becomes
		// -1.
		return val < Byte.MAX_VALUE ? (byte)val : (byte)(val - (MAX_VALUE + 1));
	}

	static public int frombyte(byte val) {
		// The mask drops sign extension, so -1 becomes 255.
		return val & 0xff;
	}

}

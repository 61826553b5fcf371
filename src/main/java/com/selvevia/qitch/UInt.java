package com.selvevia.qitch;

/**
 * Unsigned integer helpers
 */
public final class UInt {

	/**
	 * Default constructor has private access since the class was designed only to hold static helper functions.
	 */
	private UInt() {
	}

	static public final int LENGTH = 4;

	static public final long MIN_VALUE = 0x00000000;
	static public final long MAX_VALUE = 0xFFFFFFFFL;

	static public int fromlong(long val) {
		if (val < MIN_VALUE)
			throw new IllegalArgumentException("Value underfows unsigned int");
		else if (val > MAX_VALUE)
			throw new IllegalArgumentException("Value overflows unsigned int");

		// Values from Integer.MAX_VALUE up are shifted down by 2^32 to keep their bits; 4294967295
		// becomes -1.
		return val < Integer.MAX_VALUE ? (int)val : (int)(val - (MAX_VALUE + 1));
	}

	static public long fromint(int val) {
		// The mask drops sign extension, so -1 becomes 4294967295.
		return val & 0xFFFFFFFFL;
	}

}

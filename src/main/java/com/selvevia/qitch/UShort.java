package com.selvevia.qitch;

/**
 * Unsigned short helpers
 */
public final class UShort {

	/**
	 * Default constructor has private access since the class was designed only to hold static helper functions.
	 */
	private UShort() {
	}

	static public int LENGTH = 2;

	static public int MIN_VALUE = 0;
	static public int MAX_VALUE = 65535;

	static public short fromint(int val) {
		if (val < MIN_VALUE)
			throw new IllegalArgumentException("Value underflows unsiged short");
		else if (val > MAX_VALUE)
			throw new IllegalArgumentException("Value overflows unsigned short");

		// Values from Short.MAX_VALUE up are shifted down by 65536 to keep their bits; 65535
		// becomes -1.
		return val < Short.MAX_VALUE ? (short)val : (short)(val - (MAX_VALUE + 1));
	}

	static public int fromshort(short val) {
		// The mask drops sign extension, so -1 becomes 65535.
		return val & 0xffff;
	}

}

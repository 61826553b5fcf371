/*
 * Converts doubles to and from shorts holding hundredths, so 1.15 is stored as 115 and read back
 * as 1.15.
 */
package com.selvevia.qitch;

import java.math.BigDecimal;

public final class Dec2 {

	private Dec2() {}

	public static final int LENGTH = 2;
	public static final int DIVISOR = 100;
	/**
	 * Bounds are whole multiples of DIVISOR inside short range: MIN_BASE is -327 and MAX_BASE 327,
	 * giving -32700 and 32700, so shorts from -32768 to -32701 and from 32701 to 32767 are
	 * refused.
	 */
	public static final int MIN_BASE = Short.MIN_VALUE / DIVISOR;
	public static final int MAX_BASE = Short.MAX_VALUE / DIVISOR;
	public static final short MIN_SHORT = (short) (MIN_BASE * DIVISOR);
	public static final short MAX_SHORT = (short) (MAX_BASE * DIVISOR);

	public static final String MIN_DOUBLE_STR = MIN_BASE + ".00";
	public static final String MAX_DOUBLE_STR = MAX_BASE + ".00";

	public static short fromdouble(final double val) {
		// Scales the double's decimal form, so 1.15 becomes 115; the cast truncates further digits
		// toward zero: 1.239 becomes 123.
		int base = (int) BigDecimal.valueOf(val).movePointRight(2).doubleValue();
		// Checking the int before the cast to short keeps out-of-range values from wrapping.
		if (base < MIN_SHORT)
			throw new IllegalArgumentException("Double value underflows Dec2");
		else if (base > MAX_SHORT)
			throw new IllegalArgumentException("Double value overflows Dec2");
		return (short) base;	
	}

	public static double fromshort(final short val) {
		if (val < MIN_SHORT)
			throw new IllegalArgumentException("Short value underflows Dec2");
		else if (val > MAX_SHORT)
			throw new IllegalArgumentException("Short value overflows Dec2");		
		return val / (double) DIVISOR;
	}

}

package com.selvevia.qitch;

import java.math.BigDecimal;

/**
 * Eight-decimal fixed point in a long.
 */
public final class Dec8 {

    private Dec8() {}

    public static final int LENGTH = 8;
    public static final int DIVISOR = 100000000;
    /**
     * MIN_BASE and MAX_BASE are -92233720368 and 92233720368. MAX_LONG is 9223372036800000000.
     */
    public static final long MIN_BASE = Long.MIN_VALUE / DIVISOR;
    public static final long MAX_BASE = Long.MAX_VALUE / DIVISOR;
    public static final long MIN_LONG = MIN_BASE * DIVISOR;
    public static final long MAX_LONG = MAX_BASE * DIVISOR;

    public static final String MIN_DOUBLE_STR = MIN_BASE + ".00000000";
    public static final String MAX_DOUBLE_STR = MAX_BASE + ".00000000";

    public static long fromdouble(final double val) {
        // Checking the unscaled value against the bases keeps the scaled value within long range.
        // The double's decimal form is scaled, so 0.00000003 becomes 3; further digits truncate
        // toward zero.
        if (val < MIN_BASE)
            throw new IllegalArgumentException("Double underflows Dec8");
        else if (val > MAX_BASE)
            throw new IllegalArgumentException("Double overflows Dec8");
        return BigDecimal.valueOf(val).movePointRight(8).longValue();
    }

    public static double fromlong(final long val) {
        if (val < MIN_LONG)
            throw new IllegalArgumentException("Long value undeflows Dec8");
        else if (val > MAX_LONG)
            throw new IllegalArgumentException("Long value overflows Dec8");
        return val / (double) DIVISOR;
    }

}

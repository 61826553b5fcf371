/*
 * Converts doubles to and from ints holding ten-thousandths, so 12.3456 is stored as 123456 and
 * read back as 12.3456.
 */
package com.selvevia.qitch;

import java.math.BigDecimal;

public final class Dec4 {

        private Dec4() {}

        public static final int LENGTH = 4;
        public static final int DIVISOR = 10000;
        /**
         * MIN_BASE is -214748 and MAX_BASE 214748, so the accepted range is cut to minus
         * 2147480000 through 2147480000.
         */
        public static final int MIN_BASE = Integer.MIN_VALUE / DIVISOR;
        public static final int MAX_BASE = Integer.MAX_VALUE / DIVISOR;
        public static final int MIN_INT = MIN_BASE * DIVISOR;
        public static final int MAX_INT = MAX_BASE * DIVISOR;

        public static final String MIN_DOUBLE_STR = MIN_BASE + ".00000000";
        public static final String MAX_DOUBLE_STR = MAX_BASE + ".00000000";

        public static int fromdouble(final double val) {
            // Scales the double's decimal form, so 12.3456 becomes 123456; further digits truncate
            // toward zero: 1.23456 becomes 12345.
            long base = (long) BigDecimal.valueOf(val).movePointRight(4).doubleValue();
            // The scaled value is held in a long, so values past int range reach these checks
            // instead of wrapping.
            if (base < MIN_INT)
                throw new IllegalArgumentException("Double value underflows Dec4");
            else if (base > MAX_INT)
                throw new IllegalArgumentException("Double value overflows Dec4");
            return (int) base;
        }

    /**
     * Rejects ints outside the same bounds; division by a double keeps the fraction: 123456 gives
     * 12.3456.
     */
    public static double fromint(final int val) {
            if (val < MIN_INT)
                throw new IllegalArgumentException("Int value underflows Dec4");
            else if (val > MAX_INT)
                throw new IllegalArgumentException("Int value overfows Dec4");
            return val / (double) DIVISOR;
    }

}

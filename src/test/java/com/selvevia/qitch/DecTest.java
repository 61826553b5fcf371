/*
 * Checks the fixed-point converters. Dec2, Dec4 and Dec8 hold a value times 100, 10,000 and
 * 100,000,000 as a short, an int and a long. Each refuses values past its bounds, in both the
 * double and the integer direction, and drops extra decimal digits toward zero.
 */
package com.selvevia.qitch;

import org.junit.Test;

import static org.junit.Assert.*;

public class DecTest {

    @Test
    public void convertsBetweenDoublesAndScaledIntegers() {
        assertEquals(1234, Dec2.fromdouble(12.34));
        assertEquals(12.34, Dec2.fromshort((short) 1234), 0);
        assertEquals(123456, Dec4.fromdouble(12.3456));
        assertEquals(12.3456, Dec4.fromint(123456), 0);
        assertEquals(1234567812345678L, Dec8.fromdouble(12345678.12345678));
        assertEquals(12345678.12345678, Dec8.fromlong(1234567812345678L), 0);
    }

    @Test
    public void refusesValuesOutOfRange() {
        assertThrows(IllegalArgumentException.class, () -> Dec2.fromdouble(327.68));
        assertThrows(IllegalArgumentException.class, () -> Dec2.fromdouble(-327.69));
        // What fromshort and fromint would refuse is refused when encoding too.
        assertThrows(IllegalArgumentException.class, () -> Dec2.fromdouble(327.01));
        assertThrows(IllegalArgumentException.class, () -> Dec4.fromdouble(-214748.0001));
        assertThrows(IllegalArgumentException.class, () -> Dec2.fromshort((short) (Dec2.MAX_SHORT + 1)));
        assertThrows(IllegalArgumentException.class, () -> Dec4.fromint(Dec4.MIN_INT - 1));
        assertThrows(IllegalArgumentException.class, () -> Dec8.fromdouble(Dec8.MAX_BASE + 1));
        assertThrows(IllegalArgumentException.class, () -> Dec8.fromlong(Dec8.MIN_LONG - 1));
    }

    @Test
    public void convertsExactlyUpToItsDecimalPlacesAndTruncatesBeyond() {
        // As doubles, 1.15 and 0.29 sit just below their decimal values, so multiplying and
        // truncating alone would give 114 and 28; these check that the exact results come out.
        assertEquals(115, Dec2.fromdouble(1.15));
        assertEquals(29, Dec2.fromdouble(0.29));
        // Truncation goes toward zero for either sign: 1.239 gives 123 and -1.239 gives -123.
        assertEquals(123, Dec2.fromdouble(1.239));
        assertEquals(-123, Dec2.fromdouble(-1.239));
        assertEquals(12345, Dec4.fromdouble(1.23456));
        assertEquals(3, Dec8.fromdouble(0.00000003));
        // An out-of-range positive value and an out-of-range negative one throw with different
        // messages.
        assertEquals("Double value overflows Dec4",
                assertThrows(IllegalArgumentException.class, () -> Dec4.fromdouble(300000.0)).getMessage());
        assertEquals("Double value underflows Dec4",
                assertThrows(IllegalArgumentException.class, () -> Dec4.fromdouble(-300000.0)).getMessage());
    }

}

/*
 * Round-trips every QITCH field type through one byte array and checks the rules around them:
 * unsigned ranges, big-endian byte order, fixed-width text, the null encodings of timestamp and
 * asciichar, and bit tests with isSet. Each write offset leaves room for the field before it, so a
 * field wider than that room would overwrite its neighbour and its read-back would fail.
 */
package com.selvevia.qitch;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

public class QITCHTest {

    @Test
    public void writesAndReadsEachFieldType() {
        byte[] b = new byte[200];
        // The time has nonzero milliseconds, so the round trip shows that they are kept.
        Date time = new Date(1700000000123L);
        QITCH.sbyte(b, 1, (byte) -5);
        QITCH.ubyte(b, 2, 200);
        QITCH.bool(b, 3, true);
        QITCH.int16(b, 4, (short) -2);
        QITCH.uint16(b, 6, 65535);
        QITCH.int32(b, 8, -70000);
        QITCH.uint32(b, 12, 4294967295L);
        QITCH.int64(b, 16, -5000000000L);
        QITCH.dec2(b, 24, (short) 1234);
        QITCH.dec4(b, 26, 123456);
        QITCH.dec8(b, 30, 1234567890123L);
        QITCH.timestamp(b, 38, time);
        QITCH.symbol(b, 46, "ACME");
        QITCH.note(b, 72, "a note");
        QITCH.asciichar(b, 122, 'A');
        QITCH.asciicharnotnullable(b, 123, 'B');
        // Three characters go into a 5-byte field, so the write covers bytes 124 to 128.
        QITCH.asciistring(b, 124, "abc", 5);

        assertEquals(-5, QITCH.sbyte(b, 1));
        assertEquals(200, QITCH.ubyte(b, 2));
        assertTrue(QITCH.bool(b, 3));
        assertEquals(-2, QITCH.int16(b, 4));
        assertEquals(65535, QITCH.uint16(b, 6));
        assertEquals(-70000, QITCH.int32(b, 8));
        assertEquals(4294967295L, QITCH.uint32(b, 12));
        assertEquals(-5000000000L, QITCH.int64(b, 16));
        assertEquals(1234, QITCH.dec2(b, 24));
        assertEquals(123456, QITCH.dec4(b, 26));
        assertEquals(1234567890123L, QITCH.dec8(b, 30));
        assertEquals(time, QITCH.timestamp(b, 38));
        assertEquals("ACME", QITCH.symbol(b, 46));
        // Shorter text is padded with spaces to the full symbol and note widths, and reading gives
        // the text back without the padding.
        assertEquals(' ', b[46 + QITCH.SYMBOL_LENGTH - 1]);
        assertEquals("a note", QITCH.note(b, 72));
        assertEquals(' ', b[72 + QITCH.NOTE_LENGTH - 1]);
        assertEquals(Character.valueOf('A'), QITCH.asciichar(b, 122));
        assertEquals('B', QITCH.asciicharnotnullable(b, 123));
        assertEquals("abc", QITCH.asciistring(b, 124, 5));
        // Byte 129, just past the 5-byte field, stays zero, so asciistring writes no more than its
        // width.
        assertEquals(0, b[129]);
        // isSet is true when the masked bit is set in the bitfield: 0b101 has bit 0b100 but not
        // bit 0b010.
        assertTrue(QITCH.isSet(0b101, 0b100));
        assertFalse(QITCH.isSet(0b101, 0b010));
    }

    @Test
    public void unsignedTypesRefuseValuesOutOfRange() {
        byte[] b = new byte[4];
        // The accepted ranges are 0 to 255, 0 to 65535 and 0 to 4294967295, and one past either
        // end throws.
        assertThrows(IllegalArgumentException.class, () -> QITCH.ubyte(b, 0, -1));
        assertThrows(IllegalArgumentException.class, () -> QITCH.ubyte(b, 0, 256));
        assertThrows(IllegalArgumentException.class, () -> QITCH.uint16(b, 0, -1));
        assertThrows(IllegalArgumentException.class, () -> QITCH.uint16(b, 0, 65536));
        assertThrows(IllegalArgumentException.class, () -> QITCH.uint32(b, 0, -1));
        assertThrows(IllegalArgumentException.class, () -> QITCH.uint32(b, 0, 4294967296L));
    }

    @Test
    public void bytesAreBigEndian() {
        assertArrayEquals(new byte[] {1, 2}, Bytes.putshort(new byte[2], 0, (short) 0x0102));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Bytes.putint(new byte[4], 0, 0x01020304));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Bytes.putlong(new byte[8], 0, 0x0102030405060708L));
        // Read as a signed short, 0xFF80 is -128.
        assertEquals(-128, Bytes.getshort(new byte[] {-1, -128}, 0));
        assertEquals(0x80000000, Bytes.getint(new byte[] {-128, 0, 0, 0}, 0));
        // The 0xFF byte at index 4 lands in bits 24 to 31, with nothing sign-extended into the
        // bits above it.
        assertEquals(0x00000000FF000000L, Bytes.getlong(new byte[] {0, 0, 0, 0, -1, 0, 0, 0}, 0));
    }

    @Test
    public void fixedWidthStringsRefuseWhatDoesNotFit() {
        // Seven characters do not fit a width of 6. A symbol field starting at 5 runs past the end
        // of a 30-byte array, so both writing and reading it throw.
        assertThrows(IllegalArgumentException.class, () -> QITCH.asciistring(new byte[10], 0, "toolong", 6));
        assertThrows(IllegalArgumentException.class, () -> QITCH.symbol(new byte[30], 5, "ACME"));
        assertThrows(IllegalArgumentException.class, () -> QITCH.symbol(new byte[30], 5));
    }

    @Test
    public void nullTimestampAndAsciicharReadBackAsNull() {
        byte[] b = new byte[9];
        QITCH.timestamp(b, 0, null);
        QITCH.asciichar(b, 8, null);
        // A null Date is stored as the TIMESTAMP_NULL int64 and a null character as the
        // ASCIICHAR_NULL byte, and each reads back as null.
        assertEquals(QITCH.TIMESTAMP_NULL, QITCH.int64(b, 0));
        assertNull(QITCH.timestamp(b, 0));
        assertEquals(QITCH.ASCIICHAR_NULL, b[8]);
        assertNull(QITCH.asciichar(b, 8));
    }

    @Test
    public void isSetTestsEveryBitOfTheBitfield() {
        // Bits 31 and 40 show that the test covers the whole long, not only the low 32 bits; a
        // null value or a null mask gives null.
        assertTrue(QITCH.isSet(0x80000000L, 0x80000000L));
        assertTrue(QITCH.isSet(1L << 40, 1L << 40));
        assertFalse(QITCH.isSet(1L << 40, 1L));
        assertNull(QITCH.isSet(null, 1));
        assertNull(QITCH.isSet(1, null));
    }

}

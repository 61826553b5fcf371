/*
 * Encodes Text messages with a MessageEncoder, reads them back with a MessageDecoder, then wraps
 * them in blocks with BlockEncoder. A message is a header carrying the body length and the type,
 * followed by the body; a block is a BlockHeader followed by its messages back to back. Classes
 * and types that are not registered give 0 or null rather than throwing.
 */
package com.selvevia.qitch;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class MessageTest {

    private final MessageEncoder<Text> encoder = Text.messageEncoder();
    private final MessageDecoder<Text> decoder = new MessageDecoder.Builder<Text>().add(new Text.Decoder()).build();

    @Test
    public void encodesAndDecodesAMessage() {
        Text text = new Text("hello");
        // For "hello" this is the header plus 5 body bytes, while the header's length field holds
        // the 5 alone.
        assertEquals(MessageHeader.LENGTH + 5, encoder.length(text));

        // Two leading bytes test encoding at an offset, followed by the 8 bytes of the whole
        // message.
        byte[] dst = new byte[2 + 8];
        assertSame(dst, encoder.encode(dst, 2, text));
        // The allocating overload leaves the same number of zero bytes before the message, so both
        // arrays match.
        assertArrayEquals(dst, encoder.encode(2, text));
        assertEquals(5, MessageHeader.length(dst, 2));
        assertEquals(Text.TYPE, MessageHeader.type(dst, 2));
        assertEquals(text, decoder.decode(dst, 2));
    }

    @Test
    public void unregisteredClassOrTypeGivesNothing() {
        MessageEncoder<Object> objects = new MessageEncoder.Builder<Object>().add(Text.class, new Text.Encoder()).build();
        byte[] dst = new byte[8];
        // A String has no registered encoder, so its length is 0, encoding into dst writes
        // nothing, and the allocating overload gives null.
        assertEquals(0, objects.length("not a Text"));
        assertSame(dst, objects.encode(dst, 0, "not a Text"));
        assertArrayEquals(new byte[8], dst);
        assertNull(objects.encode(0, "not a Text"));

        // A header with a body length that fits but the unknown type 'X' decodes to null.
        MessageHeader.length(dst, 0, 5);
        MessageHeader.type(dst, 0, 'X');
        assertNull(decoder.decode(dst, 0));
    }

    @Test
    public void messageCutShortIsRefused() {
        byte[] bytes = encoder.encode(0, new Text("hello"));
        // A message one byte short of its 5-byte body is refused with an exception.
        assertThrows(IllegalArgumentException.class, () -> decoder.decode(Arrays.copyOf(bytes, bytes.length - 1), 0));
    }

    @Test
    public void encodesABlockOfOneMessageOrOfACollection() {
        BlockEncoder<Text> blocks = Text.blockEncoder();
        byte[] one = blocks.encode(42, 1, new Text("hi"));
        // One leading byte, the block header, and the 5-byte message "hi" (a header plus 2 bytes);
        // the block's length field counts only those 5.
        assertEquals(1 + BlockHeader.LENGTH + 5, one.length);
        assertEquals(5, BlockHeader.length(one, 1));
        assertEquals(1, BlockHeader.messagecount(one, 1));
        assertEquals(0, BlockHeader.reserved(one, 1));
        assertEquals(42, BlockHeader.sequence(one, 1));
        assertEquals(new Text("hi"), decoder.decode(one, 1 + BlockHeader.LENGTH));

        byte[] many = blocks.encode(4294967295L, 0, Arrays.asList(new Text("a"), new Text("bc")));
        // Messages "a" and "bc" take 4 and 5 bytes, so the block length is 9, and 4294967295 shows
        // the sequence field holds the full unsigned 32-bit range.
        assertEquals(BlockHeader.LENGTH + 4 + 5, many.length);
        assertEquals(9, BlockHeader.length(many, 0));
        assertEquals(2, BlockHeader.messagecount(many, 0));
        assertEquals(4294967295L, BlockHeader.sequence(many, 0));
        assertEquals(new Text("a"), decoder.decode(many, BlockHeader.LENGTH));
        assertEquals(new Text("bc"), decoder.decode(many, BlockHeader.LENGTH + 4));
    }

    @Test
    public void blockSkipsNullMessagesAndRefusesAnEmptyCollection() {
        BlockEncoder<Text> blocks = Text.blockEncoder();
        // Null entries are dropped, so this block matches the one-message block byte for byte; an
        // empty or null collection gives null, not a block with no messages.
        byte[] block = blocks.encode(1, 0, Arrays.asList(null, new Text("a"), null));
        assertArrayEquals(blocks.encode(1, 0, new Text("a")), block);
        assertNull(blocks.encode(1, 0, Collections.<Text>emptyList()));
        assertNull(blocks.encode(1, 0, (java.util.Collection<Text>) null));
    }

}

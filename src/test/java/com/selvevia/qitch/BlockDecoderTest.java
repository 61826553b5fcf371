/*
 * Feeds encoded Text blocks to a BlockDecoder in pieces and checks what decode returns. Blocks 7
 * and 8 from twoBlocks total 38 bytes. Each block has an 8-byte header, and each message has a
 * 3-byte header plus its text, so A, BB and CCC take 4, 5 and 6 bytes and DDDD takes 7. The tests
 * fix the decoder contract: add copies as much as fits in the buffer and returns the count left
 * over, decode returns every message now whole or null, and the header getters read -1 until their
 * fields have arrived.
 */
package com.selvevia.qitch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class BlockDecoderTest {

    private final BlockEncoder<Text> blocks = Text.blockEncoder();

    private static BlockDecoder<Text> decoder(int buffersize) {
        return new BlockDecoder.Builder<Text>(buffersize).add(new Text.Decoder()).build();
    }

    private static byte[] concat(byte[]... arrays) {
        byte[] all = new byte[0];
        for (byte[] a : arrays) {
            int start = all.length;
            all = Arrays.copyOf(all, start + a.length);
            System.arraycopy(a, 0, all, start, a.length);
        }
        return all;
    }

    /** Each decoded message as "text/message count/sequence number". */
    private static List<String> describe(List<DecodedStreamMessage<Text>> messages) {
        List<String> described = new ArrayList<>();
        if (messages != null)
            for (DecodedStreamMessage<Text> m : messages)
                described.add(m.getMessage() + "/" + m.getMessageCount() + "/" + m.getBlockSequenceNumber());
        return described;
    }

    private byte[] twoBlocks() {
        return concat(blocks.encode(7, 0, Arrays.asList(new Text("A"), new Text("BB"), new Text("CCC"))),
                blocks.encode(8, 0, new Text("DDDD")));
    }

    @Test
    public void decodesAStreamFedOneByteAtATime() {
        BlockDecoder<Text> decoder = decoder(64);
        byte[] stream = twoBlocks();
        List<String> decoded = new ArrayList<>();
        for (int i = 0; i < stream.length; i++) {
            // With a 64-byte buffer and a decode after every byte, each byte fits, so none is left
            // over.
            assertEquals(0, decoder.add(stream, i, 1));
            decoded.addAll(describe(decoder.decode()));
        }
        // Message counts run down within a block, 3, 2, 1, while the sequence number stays that of
        // the block.
        assertEquals(Arrays.asList("A/3/7", "BB/2/7", "CCC/1/7", "DDDD/1/8"), decoded);
    }

    @Test
    public void keepsWhatDoesNotFitAFullBuffer() {
        BlockDecoder<Text> decoder = decoder(20);
        byte[] stream = twoBlocks();
        assertEquals(38, stream.length);
        // Only 20 of the 38 bytes fit, so 18 come back. Those 20 bytes hold the header, A and BB
        // (8 + 4 + 5 = 17) and only 3 of CCC's 6 bytes.
        assertEquals(18, decoder.add(stream, 0, 38));
        assertEquals(Arrays.asList("A/3/7", "BB/2/7"), describe(decoder.decode()));
        // Decoding freed the 17 bytes it read, so 17 of these 18 fit beside CCC's 3 kept bytes and
        // one is left over. Bytes 17 to 36 now hold CCC, block 8's header and all of DDDD except
        // its last byte.
        assertEquals(1, decoder.add(stream, 20, 18));
        assertEquals(Arrays.asList("CCC/1/7"), describe(decoder.decode()));
        assertEquals(0, decoder.add(stream, 37, 1));
        assertEquals(Arrays.asList("DDDD/1/8"), describe(decoder.decode()));
    }

    @Test
    public void gettersReadMinusOneForHeaderFieldsNotYetRead() {
        BlockDecoder<Text> decoder = decoder(64);
        byte[] stream = twoBlocks();
        decoder.add(stream, 0, 4);
        assertNull(decoder.decode());
        // Four bytes are half a block header, and none of its fields is read until all 8 bytes
        // have arrived.
        assertEquals(-1, decoder.blocklength());
        assertEquals(-1, decoder.messagecount());
        assertEquals(-1, decoder.blocksequencenumber());
        assertEquals(-1, decoder.messagelength());
        assertEquals(-1, decoder.messagetype());

        decoder.add(stream, 4, 6);
        assertNull(decoder.decode());
        // After 10 bytes the block header is read, but only 2 of the message header's 3 bytes are
        // in, so the message fields stay -1. The block length of 15 is 4 + 5 + 6, the three
        // messages' lengths.
        assertEquals(15, decoder.blocklength());
        assertEquals(3, decoder.messagecount());
        assertEquals(7, decoder.blocksequencenumber());
        assertEquals(-1, decoder.messagelength());
        assertEquals(-1, decoder.messagetype());

        decoder.add(stream, 10, 1);
        assertNull(decoder.decode());
        // The 11th byte completes A's message header, whose body length is 1; the body byte itself
        // has not arrived, so decode still gives null.
        assertEquals(1, decoder.messagelength());
        assertEquals(Text.TYPE, decoder.messagetype());
    }

    @Test
    public void startsAgainAtABlockHeaderAfterADecodeThatThrows() {
        BlockDecoder<Text> decoder = new BlockDecoder.Builder<Text>(64).add(new Text.Decoder() {
            @Override
            public Text decode(byte[] src, int offset, int length) {
                Text text = super.decode(src, offset, length);
                if (text.value.equals("bad"))
                    throw new IllegalStateException("bad");
                return text;
            }
        }).build();
        byte[] bad = blocks.encode(1, 0, Arrays.asList(new Text("bad"), new Text("lost")));
        decoder.add(bad, 0, bad.length);
        // The throwing decode loses the rest of block 1, so "lost" is never returned, while the
        // next block still decodes.
        assertThrows(IllegalStateException.class, decoder::decode);

        byte[] next = blocks.encode(2, 0, new Text("next"));
        decoder.add(next, 0, next.length);
        assertEquals(Arrays.asList("next/1/2"), describe(decoder.decode()));
    }

    @Test
    public void oneDecodeAfterAnAddReturnsEveryWholeMessage() {
        BlockDecoder<Text> decoder = decoder(256);
        char[] hundred = new char[100];
        Arrays.fill(hundred, 'x');
        byte[] block = blocks.encode(5, 0, Arrays.asList(new Text(new String(hundred)), new Text("0123456789")));
        assertEquals(124, block.length);

        // 98 bytes cover the block header and 90 of the first message's 103 bytes, so no message
        // is whole yet.
        decoder.add(block, 0, 98);
        assertNull(decoder.decode());
        // The last 26 bytes finish both messages, and a single decode returns the two together.
        decoder.add(block, 98, 26);
        List<DecodedStreamMessage<Text>> decoded = decoder.decode();
        assertEquals(2, decoded.size());
        assertEquals(new Text("0123456789"), decoded.get(1).getMessage());
    }

}

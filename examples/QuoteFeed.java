/*
 * Defines a quote message of four fixed-width fields, registers its encoder and decoder with
 * QITCH, and runs them end to end. main packs three quotes into one block and a fourth into a
 * second, numbers each block from a shared UIntSequence, joins the two byte arrays into one stream
 * and hands it to a BlockDecoder seven bytes at a time. QuoteEncoder and QuoteDecoder must write
 * and read the fields in the same order and at the same widths, or every field after the first
 * mismatch decodes wrong.
 */
import com.selvevia.qitch.BlockDecoder;
import com.selvevia.qitch.BlockEncoder;
import com.selvevia.qitch.DataDecoder;
import com.selvevia.qitch.DataEncoder;
import com.selvevia.qitch.Dec4;
import com.selvevia.qitch.DecodedStreamMessage;
import com.selvevia.qitch.MessageEncoder;
import com.selvevia.qitch.QITCH;
import com.selvevia.qitch.UIntSequence;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A caller of QITCH with one message type of its own, a quote: encodes two blocks and decodes
 * them from a stream that arrives a few bytes at a time.
 */
public class QuoteFeed {

    /**
     * Message type code that both the encoder and the decoder report; it goes into each message
     * header and selects the decoder for an incoming message.
     */
    static final int QUOTE = 'Q';

    static class Quote {
        final String symbol;
        final double price;
        final long size;
        final Date time;

        Quote(String symbol, double price, long size, Date time) {
            this.symbol = symbol;
            this.price = price;
            this.size = size;
            this.time = time;
        }

        @Override
        public String toString() {
            return symbol + " " + price + " x " + size + " at " + time.getTime();
        }
    }

    static class QuoteEncoder implements DataEncoder<Quote> {
        public int type() {
            return QUOTE;
        }

        /**
         * The same for every quote because each field has a fixed width; a symbol shorter than
         * SYMBOL_LENGTH is padded out to it.
         */
        public int length(Quote q) {
            return QITCH.SYMBOL_LENGTH + QITCH.DEC4_LENGTH + QITCH.UINT32_LENGTH + QITCH.TIMESTAMP_LENGTH;
        }

        public byte[] encode(byte[] dst, int offset, Quote q) {
            QITCH.symbol(dst, offset, q.symbol);
            offset += QITCH.SYMBOL_LENGTH;
            // Dec4 keeps four decimal places, so 12.3456 is written as 123456; digits past the
            // fourth are dropped, and a price outside Dec4's range throws
            // IllegalArgumentException.
            QITCH.dec4(dst, offset, Dec4.fromdouble(q.price));
            offset += QITCH.DEC4_LENGTH;
            // uint32 accepts 0 to 4294967295, so the GLOBEX size below, the largest such value,
            // still fits.
            QITCH.uint32(dst, offset, q.size);
            offset += QITCH.UINT32_LENGTH;
            return QITCH.timestamp(dst, offset, q.time);
        }
    }

    static class QuoteDecoder implements DataDecoder<Quote> {
        public int type() {
            return QUOTE;
        }

        public Quote decode(byte[] src, int offset, int length) {
            String symbol = QITCH.symbol(src, offset);
            offset += QITCH.SYMBOL_LENGTH;
            double price = Dec4.fromint(QITCH.dec4(src, offset));
            offset += QITCH.DEC4_LENGTH;
            long size = QITCH.uint32(src, offset);
            offset += QITCH.UINT32_LENGTH;
            return new Quote(symbol, price, size, QITCH.timestamp(src, offset));
        }
    }

    public static void main(String[] args) {
        BlockEncoder<Quote> encoder = new BlockEncoder.Builder<Quote>()
                .encoder(new MessageEncoder.Builder<Quote>().add(Quote.class, new QuoteEncoder()).build())
                .build();
        // 1024 is the decoder's buffer size in bytes; add copies in no more than fits.
        BlockDecoder<Quote> decoder = new BlockDecoder.Builder<Quote>(1024).add(new QuoteDecoder()).build();
        UIntSequence sequence = new UIntSequence();

        Date now = new Date();
        // A new sequence starts at 1, so this block is numbered 1 and the second block 2. Its
        // messages print with counts 3, 2 and 1, because the count is the number of messages left
        // in the block, including the current one.
        byte[] first = encoder.encode(sequence.next(), 0, Arrays.asList(
                new Quote("ACME", 12.3456, 100, now),
                new Quote("GLOBEX", 0.29, 4294967295L, now),
                new Quote("INITECH", 1.15, 7, now)));
        byte[] second = encoder.encode(sequence.next(), 0, new Quote("UMBRELLA", 300.5, 2500, now));

        byte[] stream = new byte[first.length + second.length];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);

        // Seven bytes at a time, as a network stream might deliver them.
        for (int offset = 0; offset < stream.length; offset += 7) {
            // The final chunk is shorter when the stream length is not a multiple of 7.
            decoder.add(stream, offset, Math.min(7, stream.length - offset));
            List<DecodedStreamMessage<Quote>> messages = decoder.decode();
            // decode gives null while the bytes received so far complete no message.
            if (messages == null)
                continue;
            for (DecodedStreamMessage<Quote> m : messages)
                System.out.println("block " + m.getBlockSequenceNumber() + ", message count "
                        + m.getMessageCount() + ": " + m.getMessage());
        }
    }

}

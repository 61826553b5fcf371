/*
 * Builds one block in a new byte array: a header carrying the encoded length, message count, a
 * zero reserved byte and the sequence number, then the messages written by the message encoder.
 * The first offset bytes of the array are left free for the caller.
 */
package com.selvevia.qitch;

import java.util.Collection;

public class BlockEncoder<D> {

    private final IMessageEncoder<D> encoders;

    public static final class Builder<D> {

        private IMessageEncoder<D> encoders;

        public Builder<D> encoder(IMessageEncoder<D> val) {
            encoders = val;
            return this;
        }

        public BlockEncoder<D> build() {
            if (encoders == null)
                throw new IllegalArgumentException();
            return new BlockEncoder<D>(encoders);
        }
    }

    private BlockEncoder(IMessageEncoder<D> encoders) {
        this.encoders = encoders;
    }

    public final byte[] encode(final long sequence, final int offset, final D data) {
        if (data == null)
            return null;

        // The header's length field holds the encoder's total length and excludes the block header
        // itself.
        final int messagelength = encoders.length(data);
        final int blocklength = BlockHeader.LENGTH + messagelength;
        final byte[] bytes = new byte[offset + blocklength];

        BlockHeader.length(bytes, offset, messagelength);
        BlockHeader.messagecount(bytes, offset, 1);
        BlockHeader.reserved(bytes, offset, (byte) 0x00);
        BlockHeader.sequence(bytes, offset, sequence);

        return encoders.encode(bytes, offset + BlockHeader.LENGTH, data);
    }


    /**
     * Null or empty collections return null. Null elements are skipped in both passes, so count
     * and length cover only non-null ones; a collection of only nulls still yields a header with
     * count 0.
     */
    public final byte[] encode(final long sequence, final int offset, final Collection<D> data) {
        if (data == null || data.isEmpty())
            return null;

        int datalength = 0;
        int msgcount = 0;

        for (D d : data) {
            if (d == null) {
                continue;
            }
            datalength += encoders.length(d);
            msgcount++;
        }

        final int blocklength = BlockHeader.LENGTH + datalength;
        final byte[] block = new byte[offset + blocklength];

        BlockHeader.length(block, offset, datalength);
        BlockHeader.messagecount(block, offset, msgcount);
        BlockHeader.reserved(block, offset, (byte) 0x00);
        BlockHeader.sequence(block, offset, sequence);

        int _offset = offset + BlockHeader.LENGTH;

        for (D d : data) {
            if (d == null) {
                continue;
            }
            encoders.encode(block, _offset, d);
            // Advances by the same length the first pass summed, so messages sit back to back and
            // fill the block exactly.
            _offset += encoders.length(d);
        }

        return block;
    }
}

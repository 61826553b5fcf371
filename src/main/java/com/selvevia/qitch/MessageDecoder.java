/*
 * Decodes one message by reading its header, choosing a DataDecoder by the header's type and
 * passing it the payload offset and length. Decoders are registered by type through the builder,
 * and a later one with the same type replaces the earlier.
 */
package com.selvevia.qitch;

import java.util.HashMap;
import java.util.Map;

public class MessageDecoder<D> implements IMessageDecoder<D> {

    private final Map<Integer, DataDecoder> decoders;

    public static final class Builder<D> {

        private Map<Integer, DataDecoder> decoders;

        public Builder<D> add(final DataDecoder decoder) {
            if (decoder == null)
                throw new IllegalArgumentException();

            decoders = decoders == null ? new HashMap<Integer, DataDecoder>(): decoders;
            decoders.put(Integer.valueOf(decoder.type()), decoder);
            return this;
        }

        /**
         * At least one add is needed first, since only add creates the map.
         */
        public MessageDecoder<D> build() {
            return new MessageDecoder<D>(decoders);
        }
    }


    private MessageDecoder(final Map<Integer, DataDecoder> decoders) {
        this.decoders = Preconditions.checkNotNull(decoders);
    }

    /**
     * Full message size: the header plus the payload length stored in it.
     */
    public int length(final byte[] src, int offset) {
        return MessageHeader.LENGTH + MessageHeader.length(src, offset);
    }

    @Override
    public D decode(final byte[] src, int offset) {
        Preconditions.checkNotNull(src);

        // An empty array yields null before any header is read.
        if (src.length == 0)
            return null;

        final int typeid = MessageHeader.type(src, offset);
        final DataDecoder decoder = decoders.get(typeid);
        final int datalength = MessageHeader.length(src, offset);

        // The bounds check runs before the decoder lookup, so a truncated message throws even when
        // its type has no decoder.
        check(src, offset, datalength);

        // Types with no decoder give null, which BlockDecoder counts and skips.
        if (decoder == null)
            return null;

        return (D) decoder.decode(src, MessageHeader.LENGTH + offset, datalength);
    }

    private static void check(byte[] src, int offset, int datalength) {
        final int available = src.length - offset;
        final int required = MessageHeader.LENGTH + datalength;
        if (available < required)
            throw new IllegalArgumentException("Not enough data available. Available: " + available + " Required: " + required);
    }

}

/*
 * Encodes a message as a header, payload length and type, followed by the payload, choosing the
 * DataEncoder by the data's exact runtime class. Data of a class with no encoder is not written:
 * length gives 0 and encode returns null or the unchanged array.
 */
package com.selvevia.qitch;

import java.util.HashMap;
import java.util.Map;

public class MessageEncoder<D> implements IMessageEncoder<D> {

    private final Map<Class, DataEncoder> encoders;

    public static final class Builder<D> {

        private Map<Class, DataEncoder> encoders;

        /**
         * Keys are exact classes, so a subclass instance finds no encoder unless its own class is
         * added; adding a class again replaces its encoder.
         */
        public Builder<D> add(final Class<? extends D> type, final DataEncoder<? extends D> encoder) {
            encoders = encoders == null ? new HashMap<Class, DataEncoder>(): encoders;
            encoders.put(type, encoder);
            return this;
        }

        /**
         * At least one add is needed first, since only add creates the map.
         */
        public MessageEncoder<D> build() {
            return new MessageEncoder<D>(encoders);
        }
    }

    private MessageEncoder(Map<Class, DataEncoder> encoders) {
        this.encoders = Preconditions.checkNotNull(encoders);
    }

    /**
     * Registers or replaces the encoder for an exact class on an already built instance.
     */
    protected final void add(Class type, DataEncoder enc) {
        encoders.put(type, enc);
    }

    @Override
    public final int length(final D data) {
        Preconditions.checkNotNull(data);

        final DataEncoder encoder = encoders.get(data.getClass());

        if (encoder == null)
            return 0;

        // Includes the message header, so BlockEncoder's sums cover whole messages.
        return encoder.length(data) + MessageHeader.LENGTH;
    }

    public final byte[] encode(final int offset, final D data) {
        Preconditions.checkNotNull(data);

        final DataEncoder encoder = encoders.get(data.getClass());

        if (encoder == null)
            return null;

        // Leaves offset bytes free in front for the caller.
        final byte[] bytes = new byte[offset + MessageHeader.LENGTH + encoder.length(data)];

        return encode(bytes, offset, encoder, data);
    }

    @Override
    public final byte[] encode(final byte[] dst, final int offset, final D data) {
        Preconditions.checkNotNull(dst);
        Preconditions.checkNotNull(data);

        final DataEncoder encoder = encoders.get(data.getClass());

        if (encoder == null)
            return dst;

        return encode(dst, offset, encoder, data);
    }

    private final byte[] encode(final byte[] dst, final int offset, final DataEncoder<D> enc, final D data) {
        // The length field holds the payload length alone, which is what MessageDecoder reads
        // back.
        MessageHeader.length(dst, offset, enc.length(data));
        MessageHeader.type(dst, offset, enc.type());
        return enc.encode(dst, offset + MessageHeader.LENGTH, data);
    }

}

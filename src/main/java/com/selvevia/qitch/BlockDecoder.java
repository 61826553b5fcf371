/*
 * Rebuilds framed blocks from byte chunks given to add and turns them into decoded messages on
 * decode. Decoding is a small state machine: DecodeBlockHeader, DecodeMessageHeader and
 * DecodeMessage each check for enough bytes, record fields in the shared State, pick the next step
 * and return the new read position. A block header gives a message count, and each message, header
 * plus payload, goes to the message decoder. Callers alternate add and decode. Flip and compact
 * flags switch the one buffer between writing and reading, so partly read data stays for the next
 * call.
 */
package com.selvevia.qitch;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BlockDecoder<D> {

    /**
     * Decodes one whole message at an array offset; DecodeMessage hands it the backing array at
     * the message header start.
     */
    private final IMessageDecoder<D> decoders;

    private final ByteBuffer buffer;
    /**
     * Set by add so that the next decode flips the buffer from writing to reading once.
     */
    private boolean doflip;
    /**
     * Set by decode so that the next add compacts: unread bytes move to the front and writing
     * resumes after them.
     */
    private boolean docompact;
    /**
     * Bytes buffered after the last add, those kept from before it included; the decode loop
     * compares the read position against it.
     */
    private int bufferedlength;

    private final Decode<D> decodeblockheader;
    private final Decode<D> decodemessageheader;
    private final Decode<D> decodemessage;
    private final State<D> state;

    /**
     * Progress shared by the steps across decode calls, so a step that ran short of bytes is
     * retried on the next call with the fields read so far.
     */
    private static class State<D> {
        public Decode<D> previous;
        public Decode<D> current;
        public Decode<D> next;

        public int blocklength;
        public int messagecount;
        public long blocksequencenumber;
        public int messagelength;
        public int messagetype;

        public List<DecodedStreamMessage<D>> result;
    }

    private interface Decode<D> {
        /**
         * Returns the position of data in the buffer after the decode is complete,
         * or -1 if not enough data is available.
         */
        int decode(State<D> state, ByteBuffer buffer);
    }

    public static final class Builder<D> {

        private final int buffersize;
        private MessageDecoder.Builder<D> decoders;

        /**
         * Fixes the capacity of the one buffer; a message whose header and payload exceed it can
         * never be decoded, since remaining bytes never exceed capacity.
         */
        public Builder(final int buffersize) {
            this.buffersize = buffersize;
        }

        public Builder<D> add(final DataDecoder<? extends D> decoder) {
            decoders = decoders == null ? new MessageDecoder.Builder<D>(): decoders;
            decoders.add(decoder);
            return this;
        }

        /**
         * At least one decoder must be added first, because only add creates the message decoder
         * builder.
         */
        public BlockDecoder<D> build() {
            return new BlockDecoder<D>(decoders.build(), ByteBuffer.allocate(buffersize));
        }

    }

    private BlockDecoder(IMessageDecoder<D> decoders, ByteBuffer buffer) {
        this.decoders = Preconditions.checkNotNull(decoders);
        this.buffer = Preconditions.checkNotNull(buffer);
        this.decodeblockheader = new DecodeBlockHeader();
        this.decodemessageheader = new DecodeMessageHeader();
        this.decodemessage = new DecodeMessage();

        this.state = new State<D>();
        this.state.current = decodeblockheader;
        this.bufferedlength = 0;
    }

    public int blocklength() {
        return state.blocklength;
    }

    public int messagecount() {
        return state.messagecount;
    }

    public long blocksequencenumber() {
        return state.blocksequencenumber;
    }

    public int messagelength() {
        return state.messagelength;
    }

    public int messagetype() {
        return state.messagetype;
    }

    /**
     * Copies as many bytes as fit into free space and returns how many did not fit, for the caller
     * to resubmit after decoding; null bytes change nothing and return 0. Example: capacity 100,
     * 90 bytes held after compacting, length 25: 10 bytes are stored and 15 returned.
     */
    public int add(final byte[] bytes, final int offset, final int length) {
        int numOfLeftoverBytes = 0;

        if (bytes != null) {
            if (docompact) {
                buffer.compact();
                docompact = false;
            }
            if (length + buffer.position() > buffer.capacity()) {
                numOfLeftoverBytes = length - (buffer.capacity() - buffer.position());
                buffer.put(bytes, offset, length - numOfLeftoverBytes);
                bufferedlength = buffer.capacity();
            } else {
                buffer.put(bytes, offset, length);
                bufferedlength = buffer.position();
            }
            doflip = true;
        }
        return numOfLeftoverBytes;
    }

    public List<DecodedStreamMessage<D>> decode() {
        if (doflip) {
            buffer.flip();
            doflip = false;
        }

        // Fields of the step about to run are reset to -1 so the getters show no values from a
        // finished block or message; a step resumed mid-message keeps what it already read.
        if (state.current == decodeblockheader) {
            state.blocklength = -1;
            state.messagecount = -1;
            state.blocksequencenumber = -1;
            state.messagelength = -1;
            state.messagetype = -1;
        } else if (state.current == decodemessageheader) {
            state.messagelength = -1;
            state.messagetype = -1;
        }

        try {
            int position = 0;

            // Runs steps until one needs more data (-1), or until a message has been collected and
            // position is no longer below bufferedlength.
            do {
                position = state.current.decode(state, buffer);
                // On -1 current is left as is and the position stays at the start of the unread
                // unit, so the same step retries on the next call.
                if (position != -1) {
                    state.previous = state.current;
                    state.current = state.next;
                    state.next = null;
                    buffer.position(position);
                }
            } while ((state.result == null || position < bufferedlength) &&
                    (position >= 0));
        } catch (Exception e) {
            // Any failure drops every buffered byte and restarts at a block header, so the next
            // bytes added are read as the start of a block.
            state.current = decodeblockheader;
            buffer.clear();
            throw e;
        }

        // Null when no message was collected, such as when a step ran out of bytes first or the
        // decoder returned null for every message.
        List<DecodedStreamMessage<D>> result = state.result;
        state.result = null;
        docompact = true;

        return result;
    }

    private final class DecodeBlockHeader implements Decode<D> {

        @Override
        public int decode(State<D> state, ByteBuffer buffer) {
            if (buffer.remaining() < BlockHeader.LENGTH)
                return -1;

            // Fields are read from the backing array at the current position without moving it;
            // the returned position skips the header.
            state.blocklength = BlockHeader.length(buffer.array(), buffer.position());
            state.messagecount = BlockHeader.messagecount(buffer.array(), buffer.position());
            state.blocksequencenumber = BlockHeader.sequence(buffer.array(), buffer.position());

            // A block with zero messages goes straight to the next block header.
            if (state.messagecount > 0)
                state.next = decodemessageheader;
            else
                state.next = decodeblockheader;

            return buffer.position() + BlockHeader.LENGTH;
        }
    }

    private final class DecodeMessageHeader implements Decode<D> {

        @Override
        public int decode(State<D> state, ByteBuffer buffer) {
            if (buffer.remaining() < MessageHeader.LENGTH)
                return -1;

            state.messagelength = MessageHeader.length(buffer.array(), buffer.position());
            state.messagetype = MessageHeader.type(buffer.array(), buffer.position());

            state.next = decodemessage;
            // Returns the unchanged position so DecodeMessage reads from the header start; the
            // header is consumed there.
            return buffer.position();
        }

    }

    private final class DecodeMessage implements Decode<D> {

        @Override
        public int decode(State<D> state, ByteBuffer buffer) {
            // Waits until header and payload are both buffered, because the message decoder reads
            // both from the array.
            if (buffer.remaining() < state.messagelength + MessageHeader.LENGTH)
                return -1;

            final D message = decoders.decode(buffer.array(), buffer.position());

            // A null result still consumes and counts the message, so it is skipped.
            if (message != null) {
                // messagecount is taken before the decrement, so it counts this message and the
                // ones after it in the block: a 3-message block gives 3, 2, 1.
                DecodedStreamMessage<D> result = new DecodedStreamMessage<D>(message,
                        state.messagecount, state.blocksequencenumber);

                if (state.result == null)
                    state.result = new ArrayList<DecodedStreamMessage<D>>();

                state.result.add(result);
            }

            state.messagecount--;

            if (state.messagecount > 0)
                state.next = decodemessageheader;
            else
                state.next = decodeblockheader;

            return (buffer.position() + MessageHeader.LENGTH + state.messagelength);
        }

    }

}

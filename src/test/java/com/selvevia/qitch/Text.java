/*
 * Encoder and decoder agree on type 'T'. The encoder reports the string's own length as the body
 * length and writes the string at exactly that width, with no padding, and the decoder reads back
 * as many characters as the length it is given. messageEncoder and blockEncoder build the encoders
 * that the tests share.
 */
package com.selvevia.qitch;

/**
 * The tests' own message type, written as a caller writes one: a text that fills the whole body.
 */
class Text {

    static final int TYPE = 'T';

    final String value;

    Text(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash go by the text alone, so tests can compare decoded messages with
        // freshly built ones.
        return o instanceof Text && ((Text) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }

    static class Encoder implements DataEncoder<Text> {
        public int type() {
            return TYPE;
        }

        public int length(Text data) {
            return data.value.length();
        }

        public byte[] encode(byte[] dst, int offset, Text data) {
            return QITCH.asciistring(dst, offset, data.value, data.value.length());
        }
    }

    static class Decoder implements DataDecoder<Text> {
        public int type() {
            return TYPE;
        }

        public Text decode(byte[] src, int offset, int length) {
            return new Text(QITCH.asciistring(src, offset, length));
        }
    }

    static MessageEncoder<Text> messageEncoder() {
        return new MessageEncoder.Builder<Text>().add(Text.class, new Encoder()).build();
    }

    static BlockEncoder<Text> blockEncoder() {
        return new BlockEncoder.Builder<Text>().encoder(messageEncoder()).build();
    }

}

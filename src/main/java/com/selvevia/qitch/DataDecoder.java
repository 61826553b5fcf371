/*
 * Decodes one message type's payload; type() is MessageDecoder's lookup key.
 */
package com.selvevia.qitch;

public interface DataDecoder<D> {

    int type();

    D decode(final byte[] src, final int offset, final int length);

}

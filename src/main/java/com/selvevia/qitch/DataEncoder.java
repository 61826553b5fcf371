/*
 * Encodes one payload type; length excludes the message header.
 */
package com.selvevia.qitch;

public interface DataEncoder<D> {

    int type();

    int length(D data);

    byte[] encode(byte[] dst, int offset, D data);

}

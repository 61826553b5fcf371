/*
 * Sizes and writes whole messages into an array at offset.
 */
package com.selvevia.qitch;

public interface IMessageEncoder<D> {

    int length(final D data);

    byte[] encode(final byte[] dst, final int offset, final D data);

}

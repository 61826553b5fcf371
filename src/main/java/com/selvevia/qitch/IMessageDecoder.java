/*
 * Decodes a whole message, header included, starting at offset.
 */
package com.selvevia.qitch;

public interface IMessageDecoder<D> {

    D decode(final byte[] src, final int offset);

}

/*
 * Pairs a decoded message with its block sequence number and the message count BlockDecoder
 * recorded, which counts this message and those after it in its block.
 */
package com.selvevia.qitch;

public class DecodedStreamMessage<D> {

    private int messageCount;
    private long blockSequenceNumber;
    private D message;

    public DecodedStreamMessage(D message, int messageCount, long blockSequenceNumber) {
        this.message = message;
        this.messageCount = messageCount;
        this.blockSequenceNumber = blockSequenceNumber;
    }

    public long getBlockSequenceNumber() {
        return blockSequenceNumber;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public D getMessage() {
        return message;
    }
}

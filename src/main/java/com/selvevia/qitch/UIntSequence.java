package com.selvevia.qitch;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A 32-bit unsigned integer sequence.
 *
 * The sequence wraps back to one after it hits the maximum value of a 32-bit unsigned integer.
 *
 */
public class UIntSequence {

	static public final long NULL_VALUE = 0;
	static public final long MIN_VALUE  = 1;
	static public final long MAX_VALUE  = UInt.MAX_VALUE;

	public UIntSequence() {
		this.value = new AtomicLong(MIN_VALUE);
	}

	/**
	 * Constructor.
	 *
	 * @param value the starting value for the sequence
	 */
	UIntSequence(long value) {
		// No range check is done, so the sequence starts at exactly this value.
		this.value = new AtomicLong(value);
	}

	private final AtomicLong value;

	/**
	 * Advance the sequence and return the former value.
	 *
	 * @return the value before advancing
	 */
	public long next() {
		// The lock makes the read, compare and advance one step; the AtomicLong alone would not
		// stop two callers reading the same value.
		synchronized (this.value) {
			final long retval = value.get();
			if (retval < MAX_VALUE)
				this.value.incrementAndGet();
			else
				this.value.set(MIN_VALUE);
			return retval;
		}
	}

}

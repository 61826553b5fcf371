/*
 * Checks UIntSequence: a new sequence starts at 1, next hands out each value once even when four
 * threads call it at the same time, and after 4294967295 the sequence returns to 1, skipping 0.
 */
package com.selvevia.qitch;

import org.junit.Test;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.*;

public class UIntSequenceTest {

    @Test
    public void givesEachCallerItsOwnValueAcrossThreads() throws InterruptedException {
        UIntSequence sequence = new UIntSequence();
        Set<Long> values = ConcurrentHashMap.newKeySet();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 10000; i++)
                    values.add(sequence.next());
            });
            threads[t].start();
        }
        for (Thread thread : threads)
            thread.join();
        // 40,000 distinct values that include 1 and 40,000, followed by 40,001, mean no value was
        // repeated or skipped.
        assertEquals(40000, values.size());
        assertTrue(values.contains(1L));
        assertTrue(values.contains(40000L));
        assertEquals(40001, sequence.next());
    }

    @Test
    public void wrapsFromTheMaximumBackToOne() {
        // The constructor's argument is the first value that next returns.
        UIntSequence sequence = new UIntSequence(4294967294L);
        assertEquals(4294967294L, sequence.next());
        assertEquals(4294967295L, sequence.next());
        assertEquals(1, sequence.next());
        assertEquals(2, sequence.next());
    }

}

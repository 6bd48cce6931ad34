package com.torbeto.torbeto.models;

/**
 * A static helper class for generating
 * thread safe sequential unique ids.
 *
 */
public final class UniqueModelIdGenerator {
    /**
     * First id handed out is 0. The counter lives only in memory, so it starts again from 0 in
     * each process.
     */
    private static long idCounter = 0;

    private UniqueModelIdGenerator() {
    }

    /**
     * Synchronized so concurrent callers never receive the same value.
     */
    public static synchronized long generateId() {
        return idCounter++;
    }
}

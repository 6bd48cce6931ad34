/*
 * Bounded FIFO of strings backed by an ArrayDeque; with capacity 3, enqueuing a, b, c, d leaves b,
 * c, d.
 */
package com.torbeto.torbeto.refreshbug

/**
 * Keeps the last [capacity] messages; enqueuing onto a full queue drops the oldest one.
 */
class CircularQueue(private val capacity: Int = 20) {
    private val items = ArrayDeque<String>()

    val size: Int
        get() = items.size

    fun enqueue(item: String) {
        if (items.size == capacity) {
            items.removeFirst()
        }
        items.addLast(item)
    }

    /**
     * Returns the oldest message and throws NoSuchElementException when the queue is empty.
     */
    fun dequeue(): String = items.removeFirst()
}

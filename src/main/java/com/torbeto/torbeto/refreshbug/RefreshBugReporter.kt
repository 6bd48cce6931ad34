/*
 * Detects runs of refreshes arriving less than three seconds apart and reports them to
 * Crashlytics. Callers call onRefresh on each refresh and enqueue for breadcrumb messages. When
 * five quick gaps in a row are reached, the queued messages are logged, then a
 * KeepRefreshingException holding the given stack trace is sent.
 */
package com.torbeto.torbeto.refreshbug

import com.crashlytics.android.Crashlytics

import java.util.Arrays
import java.util.UUID

import kotlin.math.abs

/**
 * Report when error count specified is reached.
 */

class RefreshBugReporter {
    private var lastRefreshTimeStamp : Long? = null
    private var keepRefreshCounter: Int = 0

    private val messageQueue: CircularQueue = CircularQueue()

    fun onRefresh(stackTraceElements: Array<StackTraceElement>?) {
        // get the refresh time in nanoTime.

        val currentRefreshTimeStamp = System.nanoTime()

        lastRefreshTimeStamp?.let {
            // For example, refreshes at 0s, 1s and 2s leave the counter at 2, and a gap of 3s or
            // more resets it to 0.
            val timeDifference = abs(currentRefreshTimeStamp - it)
            if (timeDifference < CONSECUTIVE_TIME_FRAME_NANO) {
                keepRefreshCounter++
            } else {
                keepRefreshCounter = 0
            }
        }
        lastRefreshTimeStamp = currentRefreshTimeStamp

        // Equality, not >=, means a run is reported once, on the sixth refresh in a row, and not
        // again until the counter resets.
        if (keepRefreshCounter == ERROR_THRESHOLD) {
            val errorMessage = stackTraceElements?.let { Arrays.deepToString(it) }
            val refreshException = KeepRefreshingException(errorMessage)

            // The range reads messageQueue.size once when it is built, so exactly that many
            // entries are dequeued.
            for (i in 0 until messageQueue.size) {
                Crashlytics.log(messageQueue.dequeue())
            }


            Crashlytics.logException(refreshException)
        }
    }

    /**
     * Appends the UUID in parentheses to the message.
     */
    fun enqueue(s: String, uuid: UUID) {
        messageQueue.enqueue("$s($uuid)")
    }


    private companion object {
        private const val CONSECUTIVE_TIME_FRAME_NANO = 3_000_000_000L
        private const val ERROR_THRESHOLD = 5
    }
}

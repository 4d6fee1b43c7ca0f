package com.yy.mobile.plugin.fennero.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonTaltaNiaTest {

    @Test
    fun tasksRunOneAtATimeInArrivalOrder() {
        val queue = CommonTaltaNia()
        val ran = mutableListOf<String>()

        queue.enqueue(1, Runnable { ran += "a" })
        queue.enqueue(2, Runnable { ran += "b" })
        // a queued key and a null key or task are ignored
        queue.enqueue(2, Runnable { ran += "b again" })
        queue.enqueue(null, Runnable { ran += "no key" })
        queue.enqueue(3, null)
        assertEquals(listOf("a"), ran)

        queue.playNext()
        assertEquals(listOf("a", "b"), ran)

        // the queue is empty again, so the next task starts at once
        queue.playNext()
        queue.enqueue(4, Runnable { ran += "c" })
        assertEquals(listOf("a", "b", "c"), ran)

        // clear drops what waits
        queue.enqueue(5, Runnable { ran += "d" })
        queue.clear()
        queue.playNext()
        assertEquals(listOf("a", "b", "c"), ran)
    }

    @Test
    fun aTaskRunningPastMaxLapTimeNoLongerHoldsTheQueueUnlessTheLimitIsOff() {
        val ran = mutableListOf<String>()
        val limited = CommonTaltaNia(1L)
        val unlimited = CommonTaltaNia(-1L)
        limited.enqueue("a", Runnable { ran += "a" })
        unlimited.enqueue("x", Runnable { ran += "x" })

        Thread.sleep(30)
        limited.enqueue("b", Runnable { ran += "b" })
        unlimited.enqueue("y", Runnable { ran += "y" })

        assertEquals(listOf("a", "x", "b"), ran)

        // the overdue task is dropped for the one that started, so when that ends none runs again
        limited.playNext()
        assertEquals(listOf("a", "x", "b"), ran)
    }
}

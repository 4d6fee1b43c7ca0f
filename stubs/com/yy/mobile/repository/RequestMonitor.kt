// Stand-in for the host's request monitor (com.yy.mobile.repository.RequestMonitor): told how
// each named request ended and how long it took.
package com.yy.mobile.repository

interface RequestMonitor {
    fun onRequestEnd(name: String, costMillis: Long, error: Throwable?)
}

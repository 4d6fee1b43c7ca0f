/*
 * Two refresh strategy values, named greedy and precise.
 */
package com.duowan.mobile.lifecycle.channel

enum class RefreshMode {
    GREEDY,
    PRECISE
}

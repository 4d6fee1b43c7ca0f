/*
 * A create and destroy contract with a liveness query for components.
 */
package com.duowan.mobile.lifecycle.channel

/**
 * 生命周期
 */
interface ComponentLifecycle {

    fun onCreate()

    fun onDestroy()

    fun isAlive(): Boolean
}

/*
 * Declares create and destroy callbacks plus a query for whether the component is alive.
 */
package app.live.lifecycle

interface ComponentLifecycle {
    fun isAlive(): Boolean
    fun onCreate()
    fun onDestroy()
}

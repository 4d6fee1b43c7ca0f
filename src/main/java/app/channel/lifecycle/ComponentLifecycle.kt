/*
 * Base create, destroy and alive-query contract that UiComponentLifecycle extends.
 */
package app.channel.lifecycle

/**
 * Description：UI 生命周期管理
 */
interface ComponentLifecycle {

    fun onCreate()

    fun onDestroy()

    fun isAlive(): Boolean
}

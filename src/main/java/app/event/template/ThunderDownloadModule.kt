package app.event.template

import ServiceLocator2.BaseGameApi

/**
 * [ThunderDownloadModule] interface or abstract module.
 */
interface ThunderDownloadModule : BaseGameApi {
    /**
     * Module start hook; the shown implementation only logs, and its wiring happens on
     * construction.
     */
    fun init()
}

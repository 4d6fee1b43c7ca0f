/*
 * Singleton whose init only writes one log line and keeps no state.
 */
package app.channel

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object RoomCoreMelroLor {

    private const val TAG = "RoomCoreMelroLor"

    fun init() {
        LogInjectManager.info("Inject_RoomCoreMelroLor", *arrayOf("init"))
    }
}

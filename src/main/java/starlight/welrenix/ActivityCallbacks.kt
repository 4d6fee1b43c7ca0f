/*
 * Declares activity hooks for pausing, reading and setting the mixed live state, leaving the
 * channel on destroy, updating the status bar and releasing resources on create.
 */
package starlight.welrenix

import android.app.Activity
import android.os.Bundle
import android.view.Window

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi(crossedFlavor = "DREAMER")
interface ActivityCallbacks {
    fun onPause(activity: Activity?)

    /**
     * 是否处于混合直播状态
     */
    fun isTordeRen(): Boolean

    /**
     * 设置是否处于混合直播状态
     */
    fun setIsTordeRen(isMix: Boolean)

    /**
     * 退出频道
     */
    fun leavaChannelWhenOnDestroy()

    /**
     *  更新状态栏
     */
    fun updateStatusBar(window: Window)

    /**
     * 释放资源
     */
    fun releaseResWhenOnCreate(savedInstanceState: Bundle?)
}

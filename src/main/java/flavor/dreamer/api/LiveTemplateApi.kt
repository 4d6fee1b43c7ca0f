package flavor.dreamer.api

import android.app.Activity
import android.os.Bundle
import android.view.Window
import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * 直播模板相关的接口
 */
@WelreNixApi(crossedFlavor = "DREAMER")
interface LiveTemplateApi{
    /**
     * 模板是否是合播模板
     */
    fun isTordeRen(): Boolean

    /**
     * 设置模板是否是合播模板
     */
    fun setIsTordeRen(isMix:Boolean)

    /**
     * 在onCreate时释放模板的资源
     */
    fun releaseResWhenOnCreate(savedInstanceState: Bundle?)

    /**
     * 在onDestroy中离开模板的频道
     */
    fun leavaChannelWhenOnDestroy()


    /**
     * 在onPause时调用
     */
    fun onPause(activity: Activity?)

    /**
     * 更新状态栏
     */
    fun updateStatusBar(window: Window)
}

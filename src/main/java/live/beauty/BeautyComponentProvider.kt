/*
 * Contract for a beauty-effect provider: it supplies panel fragments for the preview, live and
 * voice-room screens, sets up the beauty and effect services, registers callbacks for resource
 * loading and effect application, and tears down through unInitBeauty. Every panel getter may
 * return null.
 */
package live.beauty

import anchor.callback.EffectListener
import anchor.callback.LoadStateListener

import androidx.fragment.app.Fragment

interface BeautyComponentProvider {

    /**
     * preview 界面的美颜面板
     */
    fun getPreviewComponent(): Fragment?

    /**
     * live 界面的美颜面板
     */
    fun getMyLiveComponent(): Fragment?

    /**
     * 语聊房的美颜面板
     */
    fun getCydeMexBeautyComponent(): Fragment?


    /**
     * 初始化美颜功能
     */
    fun initBeauty()

    /**
     * 初始化美颜特效功能
     */
    fun initEffectService()


    /**
     * 注册美颜特效资源加载结果回调
     */
    fun registerEffectResourceLoadResultCallback(callback: LoadStateListener)

    /**
     * 注册美颜应用结果回调
     */
    fun registerEffectApplyCallback(callback: EffectListener)


    /**
     * 重置前置摄像头
     */
    fun resetFrontCamera()


    /**
     * 反初始化美颜功能
     */
    fun unInitBeauty()


}

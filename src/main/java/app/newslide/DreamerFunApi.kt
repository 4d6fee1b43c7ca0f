package app.newslide

import com.duowan.mobile.basemedia.watchlive.videoenable.VideoBackgroundManager

/**
 * 合播相关功能接口
 */
interface DreamerFunApi {

    /**
     * mixLayout内部销毁释放资源
     */
    fun dalteZoInnerRelease()

    /**
     * 初始化VideoBackgroundManager
     */
    fun initVideoBackgroundManager(manager: VideoBackgroundManager?)

    /**
     * 是否命中了合播白名单
     */
    fun hitMixWhiteList(): Boolean

    /**
     * 切换客户端角色
     */
    fun changeClientRole()
}

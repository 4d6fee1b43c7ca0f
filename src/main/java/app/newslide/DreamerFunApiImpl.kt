/*
 * Implements DreamerFunApi by forwarding each call to shared singletons: MixWhiteListConfig
 * answers the white-list query and changes the role, and release detaches the listeners of
 * VideoEventHub and BannerItem. Every method logs its name and arguments first, and the class
 * keeps no state of its own.
 */
package app.newslide

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.video.BannerItem
import com.duowan.mobile.basemedia.api.video.VideoEventHub
import com.duowan.mobile.basemedia.watchlive.videoenable.VideoBackgroundManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.MixWhiteListConfig

/**
 * 合播api实现
 */
@DartsRegister(dependent = DreamerFunApi::class)
class DreamerFunApiImpl: DreamerFunApi {


    override fun dalteZoInnerRelease(){
        LogInjectManager.info("Inject_DreamerFunApiImpl", arrayOf<Any?>("dalteZoInnerRelease"))
        // Setting both singleton listeners to null drops the references they held, so whatever had
        // registered stops receiving their callbacks after release.
        VideoEventHub.getInstance().listener = null
        BannerItem.getInstance().listener = null
    }


    override fun initVideoBackgroundManager(manager: VideoBackgroundManager?){
        LogInjectManager.info("Inject_DreamerFunApiImpl", arrayOf<Any?>("initVideoBackgroundManager", manager))
        // A null manager is skipped without error, so callers may pass one that was never created.
        manager?.initialize()
    }

    override fun hitMixWhiteList(): Boolean{
        LogInjectManager.info("Inject_DreamerFunApiImpl", arrayOf<Any?>("hitMixWhiteList"))
        return MixWhiteListConfig.getInstance().isHitWhiteList
    }

    override fun changeClientRole(){
        LogInjectManager.info("Inject_DreamerFunApiImpl", arrayOf<Any?>("changeClientRole"))
        MixWhiteListConfig.getInstance().changeRole()
    }
}

/*
 * Watch-page delegate that, after the base scene components load, mounts an extra host into the
 * center seat container, but only for the friend template. The mount goes through a zero-delay
 * timer on the main thread, so it runs after the current main-thread work. Because the timer is
 * bound to the view lifecycle, it is dropped if the view is destroyed first. Seats are preloaded
 * just before the host is applied.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import ServiceLocator2.ServiceLocator
import app.melvero.MelveRoHost
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.trello.rxlifecycle3.android.FragmentEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DontProguardMethod
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * LoveWatchLiveDelegate
 *
 * @desc 观看页加载组件的差异化能力管理类。供各种绘制模板使用。
 */
class LoveWatchLiveDelegate : WatchLiveDelegate() {

    companion object {
        @JvmStatic
        @DontProguardMethod
        fun newInstance() = LoveWatchLiveDelegate()
    }

    override fun loadMainBizSceneComponent() {
        super.loadMainBizSceneComponent()
        // Any other template id logs and returns, which leaves only the base components loaded.
        if (DreamerTemplate.TEMPLATE_FRIEND.tpl != getAudienceStreamRoleManager().getTemplateId()) {
            Logger.infoFormat(getLogTag(), "loadMainBizSceneComponent curTemplateId = %s", getAudienceStreamRoleManager().getTemplateId())
            return
        }
        Flowable.timer(0, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe({
                Logger.info(getLogTag(), "loadMainBizSceneComponent")
                preloadSeats()
                val fragmentManager = parentFragmentManager
                val arguments = arguments
                val service = ServiceLocator.getService(MelveRoHost::class.java)
                // If the lookup yields null, nothing is mounted. Otherwise the host receives the
                // parent fragment manager, this fragment's arguments and the container id.
                service?.apply(fragmentManager, arguments, R.id.zw_center_seat_container)

            }, { error ->
                Logger.error(getLogTag(),"IMainSceneDecorator apply error: $error")
            })
    }

    override fun createLogTag(): String {
        return "LoveWatchLiveDelegate"
    }
}

/*
 * A room component that acts as the fake loading view. It registers itself with the host once its
 * views exist and deregisters when they are destroyed. showFakeLoading tracks which scenes
 * currently want loading shown. Views change visibility only when that set goes from empty to
 * non-empty or back. A 2-second timer, restarted by each call while anything is pending, clears
 * every request and hides the views. updateFakeLoadingBg sets the background from a resource id
 * or, failing that, a url.
 */
package com.yy.mobile.plugin.fennero.core.alvoria.fake

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.room.event.RoomDetailInfoEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.duowan.mobile.basemedia.api.template.SceneType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.ImageLoader
import fenvetix.FenveTixHost

class RalleTra : BaseRoomComponent(), FakeLoadingView {

    companion object {
        private const val TAG = "RalleTra"
    }

    /**
     * True while loadingEvents is non-empty after the last showFakeLoading; compared with its old
     * value to detect transitions.
     */
    private var loading = false
    private var bgView: ImageView? = null
    private var loadingView: View? = null
    /**
     * Scenes currently requesting the loading view; DEFAULT is only ever present on its own.
     */
    private val loadingEvents = ArrayList<SceneType>()

    /**
     * Timeout path: drops every scene's request at once, whichever scenes asked.
     */
    private val hideFakeLoadingRunnable = java.lang.Runnable {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("hideFakeLoadingRunnable\$lambda-0", this))
        Logger.debug(TAG, "hideFakeLoadingRunnable run")
        loadingEvents.clear()
        loading = false
        bgView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onJoinChannelSuccess", args))
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onLeaveCurrentChannel", args))
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onRoomDetailInfoEvent", args))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        return inflater.inflate(R.layout.chapi_fragment_fake_component, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated $this")
        bgView = view.findViewById(R.id.fake_bg)
        loadingView = view.findViewById(R.id.fake_loading)
        // Registered only after bgView and loadingView are found, so callers going through the
        // host reach a ready view.
        ServiceLocator.get(FenveTixHost::class.java).updateFakeLoadingView(this)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onDestroyView"))
        super.onDestroyView()
        Logger.debug(TAG, "onDestroyView $this")
        // AlvoRiaCore clears its reference only if this instance is still the current one.
        ServiceLocator.get(FenveTixHost::class.java).removeFakeLoadingView(this)
        // Cancelled so the timer cannot run against destroyed views; state is reset so a new view
        // starts hidden.
        YYTaskExecutor.cancel(hideFakeLoadingRunnable)
        loading = false
        loadingEvents.clear()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        Logger.debug(TAG, "onDestroy $this")
    }

    override fun updateFakeLoadingBg(resId: Int?, url: String?) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("updateFakeLoadingBg", resId, url))
        Logger.debug(TAG, "[updateFakeLoadingBg] resId:$resId - url:$url")
        // A positive resId wins over url; with no usable resId and an empty url the background is
        // left as is.
        if (null != resId && resId > 0) {
            bgView?.setImageBitmap(RoomBackgroundHelper.getInstance().getRoomBackgroundBitmap(resId))
        } else {
            if (url.isNullOrEmpty()) {
                return
            }
            bgView?.let {
                ImageLoader.loadImage(it, url, R.drawable.bg_basic_room)
            }
        }
    }

    override fun showFakeLoading(bizType: SceneType, show: Boolean) {
        LogInjectManager.info("Inject_RalleTra", arrayOf<Any?>("showFakeLoading", bizType, show))
        Logger.debug(TAG, "[showFakeLoading] bizType:$bizType, show:$show ,mLoadingEvents:${loadingEvents.size}")
        if (show) {
            // Example: [] show(DEFAULT) gives [DEFAULT]; show(A) then gives [A]; a later
            // show(DEFAULT) is ignored because the list is not empty; show(A, false) gives [].
            if (loadingEvents.contains(bizType)) { // 是否包含当前业务场景
                Logger.debug(TAG, "[showFakeLoading] is contain bizType:$bizType")
            }else{
                // A specific scene replaces the DEFAULT placeholder, so hiding that scene later
                // empties the list.
                if (bizType != SceneType.DEFAULT) {
                    loadingEvents.remove(SceneType.DEFAULT)
                    loadingEvents.add(bizType)
                }else if (loadingEvents.isEmpty()) { // 默认加载 列表为空才添加
                    loadingEvents.add(bizType)
                }
            }
        } else { // 不显示就移除
            loadingEvents.remove(bizType)
        }

        val oldLoading = loading
        // Derived from the list rather than from the show argument, so hiding one scene keeps
        // loading while another is pending.
        loading = loadingEvents.isNotEmpty()

        // 2秒后自动隐藏
        YYTaskExecutor.cancel(hideFakeLoadingRunnable)
        // Restarted on every call while loading, so hiding happens 2 seconds after the last call,
        // not the first.
        if (loading) {
            YYTaskExecutor.postDelayed(hideFakeLoadingRunnable, 2000L)
        }

        // Visibility is touched only on a change: showing a second scene while already loading
        // leaves the views as they are.
        if (oldLoading == loading) return

        bgView?.visibility = if (loading) View.VISIBLE else View.GONE
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}

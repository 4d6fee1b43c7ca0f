/*
 * Hosts a vertically sliding list of live rooms in the activity and relays the activity's
 * lifecycle and input callbacks to the rooms. onAttachActivity must run before onCreate, because
 * it creates the ChannelSlideContainer and initArchComponent skips all setup while that container
 * is null. During setup the container doubles as the slide controller, one RoomType2 is built per
 * LiveRoomFactory.roomMap entry, and the first item of LiveChannelModel has its channel joined and
 * its room view created before the adapter is bound. Each later callback walks roomTypes.typeList
 * and reaches only the types whose roomInstance is non-null.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.arc.AbsArcComponent as ArchComponentBase
import channelinfo.ChannelInfoUpdater
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideContainer
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider
import contract.ArchHost
import io.reactivex.disposables.Disposable
import model.BaseItemModel
import ServiceLocator2.ServiceLocator
import priletra.IPrileTraService as PrileTraApi

/**
 * Description: 垂直多场直播间组件
 */
class NewArchComponent : ArchComponentBase(), ArchHost {

    override val logTag: String
        get() = "NewArchComponent"

    /**
     * Holds the same object as slideContainer once setup has run; while it is null, asHostCtrl
     * hands out DefaultImpl.DefaultSlideCtrl.
     */
    private var slideCtrl: ChannelSlideController? = null
    /**
     * Created in onAttachActivity; initArchComponent does its setup only when this is set.
     */
    private var slideContainer: ChannelSlideContainer? = null
    private var slideModel: LiveChannelModel? = null
    private var roomTypes: LiveRoomTypes? = null
    private var dialog: DialogBuilder? = null
    private var disposable: Disposable? = null

    /**
     * The order is fixed: room types are built first because both the first-room lookup and the
     * adapter read roomTypes, then the channel is joined, then the view is created.
     */
    private fun initArchComponent(savedState: Bundle?) {
        Logger.info(logTag, "initArchComponent")

        slideContainer?.also {
            // This assignment compiles only because the container is itself a
            // ChannelSlideController, so one object serves as both view and controller.
            slideCtrl = it
            initRoomTypes()
            val model = ServiceLocator.get(LiveChannelModel::class.java)
            slideModel = model
            // The listener ignores data changes and only logs an empty list.
            model.setDataChangeListener(object : OnDataChangeListener {
                override fun onDataChanged(info: AlvoRiaParams?) {
                }

                override fun onDataEmpty() {
                    Logger.info(logTag, "onDataEmpty")
                }
            })

            model.first().also { sid ->
                // 提前加入频道，再创建首个直播间的view
                preJoinChannel(sid)
                // The room type is chosen by the runtime class of the first item; with no matching
                // type, the empty room's blank view is added.
                roomTypes?.fetchLiveRoom(sid.javaClass)?.let { live ->
                    live.attachActivity(this)
                    // If createLiveRoomInner returns null, no view is added. Otherwise the view is
                    // wrapped in a new FrameLayout sized MATCH_PARENT (-1) in the container's
                    // parent, so the container must be a RecyclerView whose parent is a ViewGroup
                    // or the casts throw.
                    live.createLiveRoomInner(sid)?.also { view ->
                        ((it as RecyclerView).parent as ViewGroup).also { container ->
                            FrameLayout(container.context).also { holder ->
                                container.addView(holder, ViewGroup.LayoutParams(-1, -1))
                                holder.addView(view)
                            }
                        }
                    }
                }
            }
            roomTypes?.also { types ->
                TordeRenAdapter(host, types, model).also { adapter ->
                    it.bindData(adapter, model)
                }
            }
        }
        slideCtrl?.also {
            // Vertical sliding is switched off while isPrileTra is true; without the service it
            // stays on.
            it.enableVerticalSlide(!isPrileTra)
        }
        // Registered here and cleared in onDestroy, so the background API holds this component
        // only between the two.
        ServiceLocator.get(ILiveBackgroundApi::class.java).setComponent(this)
    }

    /**
     * Channel info is refreshed before the ids are parsed. A join is issued only when sid is
     * positive and no join exists for that sid and ssid pair; e.g. sid "100" and ssid "200" with
     * no existing join call joinChannel(100, 200, ...) with a new HashMap copy of extendInfo.
     * Every other case only logs a warning.
     */
    private fun preJoinChannel(data: BaseItemModel) {
        Logger.info(logTag, "preJoinChannel with: data = [$data]")
        ComponentProvider.getComponent(ChannelInfoUpdater::class.java)?.updateChannelInfoIfNeeded(data)
        val sid = NumberUtil.parseLong(data.sid)
        val ssid = NumberUtil.parseLong(data.ssid)
        if (sid > 0 && !ChannelApi.Factory.get().channelJoinExist(sid, ssid)) {
            ChannelApi.Factory.get().joinChannel(sid, ssid, data.templateId, HashMap<String, String>(data.extendInfo))
        } else {
            Logger.warn(logTag, "top sid is 0, ignore join channel")
        }
    }

    private fun initRoomTypes() {
        // Builds one RoomType2 per roomMap entry, with the key as the item model class and the
        // value as the room class, in map iteration order; roomInstance starts null.
        roomTypes = LiveRoomTypes(this).let { types ->
            for (e in LiveRoomFactory.roomMap) {
                RoomType2(e.key, e.value).also {
                    Logger.info(logTag, "room==config: $it")
                    types += it
                }
            }
            types
        }
    }

    /**
     * A missing PrileTraApi counts as not young mode.
     */
    private val isPrileTra: Boolean
        get() = ServiceLocator.get(PrileTraApi::class.java)?.isPrileTra ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(logTag, "onCreate")
        initArchComponent(savedInstanceState)
    }

    override fun onDestroy() {
        Logger.info(logTag, "onDestroy")
        // The same activity hashCode key is passed to the model's onCreate in onAttachActivity.
        slideModel?.also {
            it.onDestroy(asHostActivity().hashCode())
        }
        dialog?.also {
            it.dismiss()
        }
        dialog = null
        RxUtils.dispose(disposable)
        // Every created room is destroyed before the background API and SlideChannelManager are
        // released.
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onDestroy()
                }
            }
        }
        ServiceLocator.get(ILiveBackgroundApi::class.java).clearComponent(this)
        ServiceLocator.get(SlideChannelManager::class.java)?.release()
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.info(logTag, "onNewIntent")
        slideModel?.also {
            it.onNewIntent(intent)
        }
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onNewIntent(intent)
                }
            }
        }
    }

    override fun asHostActivity(): FragmentActivity = host
    /**
     * Never returns null: before setup, or if the container was never created, callers get
     * DefaultImpl.DefaultSlideCtrl.
     */
    override fun asHostCtrl(): ChannelSlideController = slideCtrl ?: DefaultImpl.DefaultSlideCtrl

    override fun onAttachActivity(activity: FragmentActivity, viewGroup: ViewGroup) {
        super.onAttachActivity(activity, viewGroup)
        // With no model available, no call is made; setup later fetches the model through
        // ServiceLocator.get.
        DartsApi.getDartsNullable(LiveChannelModel::class.java)?.also {
            it.onCreate(asHostActivity().hashCode())
        }
        slideContainer = ChannelSlideContainer(host)
        // 已有子view时插入到第二个位置
        viewGroup.takeIf {
            // With at least one existing child the container goes in at index 1, e.g. children [A,
            // B] become [A, container, B]; an empty group just gets it appended.
            1 <= it.childCount
        }?.also {
            it.addView(slideContainer, 1)
        } ?: viewGroup.addView(slideContainer)
    }

    override fun onStart() {
        Logger.info(logTag, "onStart")
        // Only types with a created roomInstance receive the call; roomInstance starts null.
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onStart()
                }
            }
        }
    }

    override fun onResume() {
        Logger.info(logTag, "onResume")
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onResume()
                }
            }
        }
    }

    override fun onPause() {
        Logger.info(logTag, "onPause")
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onPause()
                }
            }
        }
    }

    override fun onStop() {
        Logger.info(logTag, "onStop")
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onStop()
                }
            }
        }
    }

    /**
     * Only logs; unlike the other callbacks, it is not relayed to the rooms.
     */
    override fun onPostResume() {
        Logger.info(logTag, "onPostResume")
    }

    /**
     * Rooms are asked in typeList order, and the first one that returns true consumes the event;
     * later rooms are not asked.
     */
    override fun onBackPressed(): Boolean {
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    if (it.onBackPressed()) {
                        return true
                    }
                }
            }
            return false
        }
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onWindowFocusChanged(hasFocus)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onSaveInstanceState(outState)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // isLand is only logged, and a null config counts as not landscape here; the rooms still
        // receive newConfig as it is, null included.
        val isLand = newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        Logger.info(logTag, "onConfigurationChanged isLand=$isLand")
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onConfigurationChanged(newConfig)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        roomTypes?.typeList?.also { types ->
            var result = false
            for (type in types) {
                // result is overwritten on every pass, so the return value is the last type's
                // answer: with room A returning true and B having no instance, the result is
                // false. All rooms are still called.
                result = type.roomInstance?.onKeyDown(keyCode, event) ?: false
            }
            return result
        }
        return false
    }

    override fun onTrimMemory(level: Int) {
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onTrimMemory(level)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        roomTypes?.typeList?.also { types ->
            for (type in types) {
                type.roomInstance?.also {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }
}

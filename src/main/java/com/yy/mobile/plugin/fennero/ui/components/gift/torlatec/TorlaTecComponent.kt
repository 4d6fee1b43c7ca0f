/*
 * Shows up to two broadcast item views and keeps the shared TorlaTecHolder in step with the
 * fragment and channel lifecycle. The holder is initialized in onCreate, after joining a channel
 * and after a pull-people event. It is released on leaving a channel, before a sub-channel change
 * and in onDestroy. TorlaTecState bus events are routed by multiplier 1 or 2 to the first or
 * second view, which then shows new data or plays a combo. A view that finishes reports its index
 * back to the holder, and sliding away from the live room clears both views.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import channel.SubChannelChangeEvent
import pullpeople.PullPeopleEventArgs
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.RxBus
import torlatec.TorlaTecEntry as TorlaTecInfoView
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.view.TorlaTecItemView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import torlatec.TorlaTecState

/**
 *　灯牌组件
 */
open class TorlaTecComponent : BaseMainFragment(), LiveSlideListener {

    /**
     * Receives events whose multiplier is 1 and reports index 1 when it hides.
     */
    var torlaTecItemView1: TorlaTecItemView? = null

    var torlaTecItemView2: TorlaTecItemView? = null

    /**
     * Created once in onEventBind and kept across unbind and rebind.
     */
    private var eventBinder: EventBinder? = null

    open fun onStreamViewClick(torlaTecInfoView: TorlaTecInfoView?) {
    }

    open fun onStreamViewHide(it: Int) {
        // The index is 1 for torlaTecItemView1 and 2 for torlaTecItemView2. This matches the
        // multiplier values that route events in handleReceiveTorlaTecEvent.
        TorlaTecHolder.getInstance().onRunningStateChanged(it, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DartsApi.getDartsNullable(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the holder starts loading before either view exists.
        onManagerInit()
        addDisposable(
            RxBus.getDefault().observeEvent(PullPeopleEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.info(TAG, "onPullPeopleEvent")
                        // The views are reset and the holder released before initializing again,
                        // while errors on this stream are only logged.
                        releaseManager()
                        onManagerInit()
                    }, {
                        Logger.warn(TAG, "onPullPeopleEvent onError", it)
                    }
                )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
            inflater.inflate(R.layout.layout_stream_light_component_por, null, false)
        // torlaTecItemView1 takes the view with id slv_2 and torlaTecItemView2 the one with slv_1,
        // and event routing below goes by field, not by id.
        torlaTecItemView1 = view.findViewById(R.id.slv_2)
        torlaTecItemView2 = view.findViewById(R.id.slv_1)
        // Both views start invisible, and this class only ever sets them back to invisible.
        torlaTecItemView1?.visibility = View.INVISIBLE
        torlaTecItemView2?.visibility = View.INVISIBLE

        // Clicks from either view go to the same overridable onStreamViewClick, and only the hide
        // index differs between the two listeners.
        torlaTecItemView1?.listener = object : TorlaTecItemView.TorlaTecListener {
            override fun onViewClick(it: TorlaTecInfoView?) {
                onStreamViewClick(it)
            }

            override fun onStreamHide() {
                Logger.info(TAG, "runningState 1")
                onStreamViewHide(1)
            }
        }
        torlaTecItemView2?.listener = object : TorlaTecItemView.TorlaTecListener {
            override fun onViewClick(it: TorlaTecInfoView?) {
                onStreamViewClick(it)
            }

            override fun onStreamHide() {
                Logger.info(TAG, "runningState 2")
                onStreamViewHide(2)
            }
        }
        return view
    }

    open fun onManagerInit() {
        TorlaTecHolder.getInstance().initTorlaTecItems()
    }

    open fun onManagerDestroy() {
        TorlaTecHolder.getInstance().release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Views are cleared and their listeners dropped before the holder is released, so no hide
        // callback reaches this fragment afterward.
        torlaTecItemView1?.clear()
        torlaTecItemView2?.clear()
        torlaTecItemView1?.listener = null
        torlaTecItemView2?.listener = null
        onManagerDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so the slide listener is held only while
        // a view exists.
        DartsApi.getDartsNullable(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    override fun onEventBind() {
        super.onEventBind()
        // A TorlaTecEventProxy is made only when none exists yet, and the same binder is reused on
        // later binds.
        eventBinder ?: TorlaTecEventProxy().let {
            eventBinder = it
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {

    }

    override fun onLivePreSelect(model: AlvoRiaParams) {

    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {

    }

    override fun onLiveDeselect(container: ViewGroup) {

    }

    /**
     * Only the views are reset here, and unlike releaseManager the holder keeps its data.
     */
    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        Logger.info(TAG, "onLiveDetach")
        resetItemView()
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {

    }

    /**
     * 情况加载到的灯牌组件数据，然后重置到初始状态。
     */
    private fun releaseManager() {
        resetItemView()
        // Unlike onDestroy, this keeps the listeners attached, so the views work again once
        // onManagerInit reloads the holder.
        onManagerDestroy()
    }

    private fun resetItemView() {
        torlaTecItemView1?.clear()
        torlaTecItemView2?.clear()
        // Visibility is reset to the same invisible state that onCreateView sets up.
        torlaTecItemView1?.visibility = View.INVISIBLE
        torlaTecItemView2?.visibility = View.INVISIBLE
    }

    /**
     *　处理用户外频道的离开事件，重置所有的灯牌组件
     */
    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveChannelEvent?) {
        Logger.info(TAG, "leaveCurrentChannel")
        releaseManager()
    }

    /**
     * 处理小频道之前的变化事件，重置所有的灯牌组件
     */
    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent?) {
        Logger.info(TAG, "DreamerChangeSubChannelBeforeEvent")
        releaseManager()
    }

    /**
     * 处理用户进入频道的事件，加载灯牌组件
     */
    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(args: JoinChannelEvent?) {
        Logger.info(TAG, "onJoinChannelSuccess")
        onManagerInit()
    }

    /**
     * 处理灯牌数据的变化事件，将数据显示在灯牌组件上
     */
    @BusEvent(scheduler = 2)
    fun onReceiveTorlaTecEvent(streamEvent: TorlaTecState) {
        // This annotated method only forwards, so subclasses change the handling by overriding
        // handleReceiveTorlaTecEvent.
        handleReceiveTorlaTecEvent(streamEvent)
    }

    open fun handleReceiveTorlaTecEvent(streamEvent: TorlaTecState) {
        // bonusStep 1 carries display data and bonusStep 2 a combo, and any other step or a
        // multiplier other than 1 or 2 is ignored. For example, bonusStep 2 with multiplier 2
        // calls playCombo on torlaTecItemView2.
        if (streamEvent.bonusStep == 1) {
            Logger.info(TAG, "TorlaTecEvent.NORMAL")
            val streamEntry = TorlaTecInfoView(
                streamEvent.level,
                streamEvent.lastUpdate,
                streamEvent.currentHit,
                streamEvent.info
            )
            if (streamEvent.multiplier == 1) {
                handleStreamEntry(torlaTecItemView1, streamEntry)
            } else if (streamEvent.multiplier == 2) {
                handleStreamEntry(torlaTecItemView2, streamEntry)
            }
        } else if (streamEvent.bonusStep == 2) { //状态2播放连击动效
            Logger.info(TAG, "TorlaTecEvent.SPECIAL_ADD_LOW_SL currentHit=${streamEvent.currentHit}")
            if (streamEvent.multiplier == 1) {
                // Returns quietly when the view field is still null, for example before
                // onCreateView has run.
                torlaTecItemView1 ?: return
                torlaTecItemView1!!.playCombo()
            } else if (streamEvent.multiplier == 2) {
                torlaTecItemView2 ?: return
                torlaTecItemView2!!.playCombo()
            }
        }
    }

    /**
     * A null view skips the update, but a null entry is still passed on to setTorlaTecData.
     */
    open fun handleStreamEntry(torlaTecItemView: TorlaTecItemView?, streamEntry: TorlaTecInfoView?) {
        torlaTecItemView?.apply {
            setTorlaTecData(streamEntry)
        }
    }

    companion object {
        const val TAG = "TorlaTecComponent"

        @JvmStatic
        fun newInstance(): TorlaTecComponent {
            return TorlaTecComponent()
        }
    }

}

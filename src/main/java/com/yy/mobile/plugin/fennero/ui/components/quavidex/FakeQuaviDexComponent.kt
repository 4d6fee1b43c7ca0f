/*
 * Shows or hides a top pendant container based on whether a left or right pendant is showing and
 * on the room's tag group type. The two show flags are loaded from LocalKvStore in onCreate and
 * changed by each QuaviDexShowEvent. They are written back in onDestroy. Each flag change, and
 * onViewCreated, reruns updateVisibleState. That method sets the container's visibility and height
 * and reports a height to ZenriTixTopUtils. It posts a QuaviDexLayoutChangedEvent only when the
 * visibility actually flips. Events are bound in onCreate through a FakeQuaviDexEventProxy that is
 * created once, and unbound after super.onDestroy.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import channel.JoinChannelEvent as JoinChannelSuccessEvent
import channel.LeaveChannelEvent
import kvstore.LocalKvStore
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.video.ZenriTixTopUtils
import app.room.core.IBaseRoomCore
import app.room.event.RoomDetailInfoEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.util.log.Logger

open class FakeQuaviDexComponent : DynamicLoadComponent() {
    private var eventBinder: EventBinder? = null
    /**
     * Starts true, but initPendantVisibleState overwrites both flags in onCreate.
     */
    private var leftPendantHasShow = true
    private var rightPendantHasShow = true

    private fun initPendantVisibleState() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("initPedantVisibleState"))
        val states = loadPendantVisibleState()
        // getOrNull guards against an override of loadPendantVisibleState that returns a shorter
        // array; a missing entry counts as not shown.
        leftPendantHasShow = states.getOrNull(0) ?: false
        rightPendantHasShow = states.getOrNull(1) ?: false
        Logger.i(TAG, "initPedantVisibleState left:$leftPendantHasShow right:$rightPendantHasShow")
    }

    private fun updateVisibleState() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("updateVisibleState"))
        // Read before anything changes, so the branches below can tell whether the visibility
        // flips. A missing view or container counts as not visible.
        val isVisible = view?.findViewById<View>(R.id.fake_top_pendant_container_root)?.visibility == View.VISIBLE
        // Without IBaseRoomCore the type falls back to NONE, which the branch below treats like
        // any other type.
        val type = (DartsApi.getDartsNullable(IBaseRoomCore::class.java) as? IBaseRoomCore)
            ?.getCurrentZWRoomTagGroupType() ?: ZWRoomTagGroupType.NONE
        Logger.i(
            TAG,
            "updateVisibleState isVisible = $isVisible, leftPendantHasShow=$leftPendantHasShow, rightPendantHasShow=$rightPendantHasShow, roomTagGroupType=$type"
        )
        // The container hides only when neither pendant shows and the tag group is not special.
        // For example, left=false, right=false with a special group stays visible, and left=false,
        // right=true is always visible.
        if (
            !leftPendantHasShow
            && !rightPendantHasShow
            && !ZWRoomTagGroupType.isSpecialTagGroup(type.tagGroupId)
        ) {
            view?.findViewById<View>(R.id.fake_top_pendant_container_root)
                ?.visibility = View.GONE
            // Multiplying by 0 always reports zero height. Resources.getSystem supplies the
            // density when no app context is available.
            ZenriTixTopUtils.setBaseQuaviDexHeight((BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density * 0.0f)
            // Only a change from visible to gone posts the event. Posting through the view hands
            // it to the view's message queue, after this visibility change.
            if (isVisible) {
                view?.post { postLayoutHidden() }
            }
        } else {
            view?.findViewById<View>(R.id.fake_top_pendant_container_root)
                ?.visibility = View.VISIBLE

            // With a density of 3, this gives 150 px for a special tag group and 144 px otherwise;
            // toInt truncates. The height reported to ZenriTixTopUtils below is always 48dp.
            view?.findViewById<View>(R.id.fake_top_pendant_container_root)
                ?.layoutParams?.height = (if (ZWRoomTagGroupType.isSpecialTagGroup(type.tagGroupId)) {
                (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
                    .displayMetrics.density * 50f
            } else {
                (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
                    .displayMetrics.density * 48f
            }).toInt()

            ZenriTixTopUtils.setBaseQuaviDexHeight((BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density * 48.0f)

            // Mirrors the hidden branch: only a change from gone to visible posts the shown event.
            if (!isVisible) {
                view?.post { postLayoutShown() }
            }
        }
    }

    private fun postLayoutHidden() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("updateVisibleState\$lambda-0"))
        EventBus.getDefault().post(QuaviDexLayoutChangedEvent(false))
    }

    private fun postLayoutShown() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("updateVisibleState\$lambda-1"))
        EventBus.getDefault().post(QuaviDexLayoutChangedEvent(true))
    }

    override fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onJoinChannelSuccess", args))
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onLeaveCurrentChannel", args))
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onRoomDetailInfoEvent", args))
    }

    /**
     * callback by 'initPendantVisibleState'
     */
    protected open fun loadPendantVisibleState(): Array<Boolean> {
        // Index 0 is left and index 1 is right, matching initPendantVisibleState. Both read false
        // when nothing was saved.
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onLoadPendantVisibleState"))
        val left = LocalKvStore.getInstance().getBoolean(LEFT_PENDANT_KEY, false)
        val right = LocalKvStore.getInstance().getBoolean(RIGHT_PENDANT_KEY, false)
        return arrayOf(left, right)
    }

    /**
     * callback by 'onDestroy'
     */
    protected open fun savePendantVisibleState(isLeftShow: Boolean, isRightShow: Boolean) {
        LogInjectManager.info(
            "Inject_FakeQuaviDexComponent",
            arrayOf("onSavePendantVisibleState", isLeftShow, isRightShow)
        )
        // The keys are constants, so every instance shares them. The next onCreate reads the flags
        // saved by the most recent onDestroy.
        LocalKvStore.getInstance().putBoolean(LEFT_PENDANT_KEY, isLeftShow)
        LocalKvStore.getInstance().putBoolean(RIGHT_PENDANT_KEY, isRightShow)
    }

    @BusEvent(scheduler = 2)
    fun onQuaviDexShowEvent(args: QuaviDexShowEvent) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onQuaviDexShowEvent", args))
        Logger.i(TAG, "onQuaviDexShowEvent type: ${args.type}, hasShow: ${args.hasShow}")
        // Any type other than LeftQuaviDex updates the right flag.
        if (args.type == QuaviDexType.LeftQuaviDex) {
            leftPendantHasShow = args.hasShow
        } else {
            rightPendantHasShow = args.hasShow
        }
        // Reruns even if the flag did not change; no layout event is posted unless the visibility
        // flips.
        updateVisibleState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        onEventBind()
        // Flags are loaded here, before the view exists, so the updateVisibleState call in
        // onViewCreated uses the stored values.
        initPendantVisibleState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_FakeQuaviDexComponent",
            arrayOf("onCreateView", inflater, container, savedInstanceState)
        )
        Logger.i(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_fake_top_pendant_layout, container, false)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onDestroy"))
        Logger.i(TAG, "onDestroy")
        // Saved before super.onDestroy and before unbinding, using the flags as the last event
        // left them.
        savePendantVisibleState(leftPendantHasShow, rightPendantHasShow)
        super.onDestroy()
        onEventUnBind()
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onEventBind"))
        // The proxy is created on the first bind and kept in eventBinder, so onEventUnBind and
        // later binds use that same instance.
        val binder = (eventBinder ?: FakeQuaviDexEventProxy().apply {
            eventBinder = this
        })
        binder.bindEvent(this)
        super.onEventBind()
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onEventUnBind"))
        eventBinder?.unBindEvent()
        super.onEventUnBind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_FakeQuaviDexComponent", arrayOf("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // Before the view exists, updateVisibleState can report a height but cannot touch the
        // container. This call applies the current flags to the newly created view.
        updateVisibleState()
    }

    companion object {
        private const val TAG = "FakeQuaviDexComponent"

        private const val LEFT_PENDANT_KEY = "FakeQuaviDexComponent-left"
        private const val RIGHT_PENDANT_KEY = "FakeQuaviDexComponent-right"
    }

}

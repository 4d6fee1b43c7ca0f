/*
 * Customises the channel bottom bar with its own buttons and event-bus subscriptions. onEventBind
 * creates one EventBinderImpl on first use and binds this component to it, and onEventUnBind
 * unbinds it again, so the two @BusEvent handlers only receive events between those calls. A
 * manager-tools event opens the manager tools dialog in the hosting activity, while a role-update
 * event is only logged. Button setup adds an optional message button and then a more button.
 */
package com.yy.dreamer.dorlania.ui.component

import imenter.ImMsgEnterService

import managertools.ManagerToolsEventArgs

import eventbinder.EventBinderImpl

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs
import com.yy.dreamer.managertool.DorteRexToolsDialogComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.NewChannelBottomComponent as ChannelBottomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMsgButton
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.FragmentUtil

class BaiscBottomComponent : ChannelBottomComponent() {

    /**
     * Created on the first bind and kept after unbind, so later rebinds reuse the same instance.
     */
    private var eventBinder: EventBinder? = null

    private var isViewReady: Boolean = false

    private var retryCount = 0

    @BusEvent(scheduler = 2)
    fun onManagerToolsEvent(eventArgs: ManagerToolsEventArgs?) {
        LogInjectManager.info("Inject_BaiscBottomComponent", "onComponentManagerToolsEvent", eventArgs)
        LogUtil.info(TAG, "onComponentManagerToolsEvent")
        // When the component is not attached to an activity, there is no fragment manager to host
        // the dialog, so the event is ignored.
        if (activity != null) {
            FragmentUtil.showDialogFragment(
                activity,
                activity?.supportFragmentManager,
                DorteRexToolsDialogComponent::class.java,
                "DorteRexToolsComponent"
            )
        }
    }

    @BusEvent(scheduler = 2)
    fun onUpdateCurLoginUserRole(args: RoomClientUpdateCurLoginUserRoleArgs) {
        LogInjectManager.info("Inject_BaiscBottomComponent", "updateCurLoginUserRole", args)
        LogUtil.info(TAG, "updateCurLoginUserRole role=\$role")
    }

    /**
     * Buttons are added in a fixed order. The message button comes first and is added only when an
     * ImMsgEnterService is registered and reports support. The more button is always added after
     * it. Nothing is added while context is null.
     */
    override fun initializeButtons() {
        LogInjectManager.info("Inject_BaiscBottomComponent", "initializeButtons")
        context?.let { context ->
            val imMsgEnterService = DartsApi.getDartsNullable(ImMsgEnterService::class.java) as ImMsgEnterService?
            if (imMsgEnterService != null) {
                // If the service is missing or unsupported, the message button is skipped and the
                // bar starts with the more button.
                if (imMsgEnterService.isSupportImMsgEnter()) {
                    ChannelMsgButton(
                        context,
                        parentFragmentManager
                    )
                        .apply {
                            addButton(this)
                        }
                }
            }
            ChannelMoreButton(
                context,
                parentFragmentManager
            )
                .apply { addButton(this) }
        }
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_BaiscBottomComponent", "onDestroyView")
        super.onDestroyView()
        isViewReady = false
    }

    /**
     * super runs first, then this component is bound. Calling bind again reuses the existing
     * binder instead of creating another one.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_BaiscBottomComponent", "onEventBind")
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = EventBinderImpl()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * The binder is left in place after unbinding, so the next onEventBind binds the same instance
     * again.
     */
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_BaiscBottomComponent", "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    companion object {
        private const val TAG = "BaiscBottomComponent"
    }
}

/*
 * Wires the private-chat SDK into the host app. load registers one implementation per API slot in
 * PrivateChatRegistry, together with the application context, and then binds the bus event
 * receiver; unload unbinds that receiver. The object also tracks a single current
 * FragmentActivity, which onActivityCreated sets and onActivityDestroy clears, so that
 * getFragmentManager can return that activity's supportFragmentManager. Each method first logs its
 * name and arguments through LogInjectManager.
 */
package app.liveevent

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.mobile.util.log.Logger

object ChannelMsgCoordinator {

    private const val TAG = "PrivateChatSDK"
    /**
     * Holds only the most recent activity. A second onActivityCreated replaces the first one, and
     * onActivityDestroy clears the field whichever activity is ending.
     */
    private var currentActivity: FragmentActivity? = null
    /**
     * Created once with the object and never reassigned here, so every load and unload pair binds
     * and unbinds this same receiver.
     */
    private var eventBinder = PrivateChatBusEventReceiver()

    fun getFragmentManager(): FragmentManager? {
        LogInjectManager.info("Inject_PrivateChatSDK",arrayOf("getParentFragmentManager"));
        val fragmentManager = currentActivity?.supportFragmentManager
        // Null means no activity is registered, either before onActivityCreated or after
        // onActivityDestroy. The warning is logged and null is still returned, so callers must
        // handle it.
        if (fragmentManager == null) {
            Logger.warn(TAG, "onActivityCreated not invoke")
        }
        return fragmentManager
    }

    fun load() {
        LogInjectManager.info("Inject_PrivateChatSDK",arrayOf("load"));
        PrivateChatRegistry.apply {
            setHostApi(PrivateChatChannelImpl())
            setSessionApi(LiveSlideListener())
            setEventApi(RoomDetailInfoEvent())
            setTextApi(ChannelSlideEvent())
            setStatusApi(PrivateChatStatisticImpl())
            setUserApi(PrivateChatUserImpl())
            setContext(AppContextHolder.getInstance().appContext)
        }
        eventBinder.onEventBind()
    }

    fun onActivityCreated(activity: FragmentActivity) {
        LogInjectManager.info("Inject_PrivateChatSDK",arrayOf("onActivityCreated",activity));
        Logger.debug(TAG,"onActivityCreated $activity")
        this.currentActivity = activity
    }

    fun onActivityDestroy() {
        LogInjectManager.info("Inject_PrivateChatSDK",arrayOf("onActivityDestroy"));
        Logger.debug(TAG,"onActivityDestroy" )
        this.currentActivity = null
    }

    fun unload() {
        LogInjectManager.info("Inject_PrivateChatSDK",arrayOf("unload"));
        eventBinder.onEventUnBind()
    }
}

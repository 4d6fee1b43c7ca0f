/*
 * Registers the private-chat module's menu, channel, room, statistics and user providers with
 * PrivateChatApiProvider, starts it with the app context, then binds the role manager's events.
 * unload only unbinds those events. The host activity is stored so getFragmentManager can hand out
 * its support FragmentManager, which works only between onActivityCreated and onActivityDestroy.
 */
package app.privatechat

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.common.util.AppEnvironment
import com.yy.dreamer.privatechat.api.PrivateChatApiProvider
import app.liveevent.RoomDetailInfoEvent
import com.yy.mobile.util.log.Logger

object PrivateChatSdk {
    private const val TAG = "PrivateChatSDK"
    /**
     * One instance serves both load and unload, so unbinding reaches the same binder that was
     * bound.
     */
    private var eventBinder: AudienceStreamRoleManager = AudienceStreamRoleManager()
    private var activity: FragmentActivity? = null

    /**
     * 此处的Manager为androidX下的FragmentManager，请保证生命周期调用FragmentManager的函数都靠谱
     */
    fun getFragmentManager(): FragmentManager? {
        // Null when onActivityCreated has not run yet or onActivityDestroy has already cleared the
        // activity.
        val manager = activity?.supportFragmentManager
        if (manager == null) {
            Logger.error(TAG, "onActivityCreated not invoke")
        }
        return manager
    }

    fun load() {
        PrivateChatApiProvider
            .setMenuItem(MenuItem())
            .setChannelEventBinder(ChannelEventBinder())
            .setRoomDetailInfoEvent(RoomDetailInfoEvent())
            .setChannelOnLineEventBinder(ChannelOnLineEventBinder())
            .setStatisticApi(StatisticApiImpl())
            .setUserApi(UserApiImpl())
            .start(AppEnvironment.getInstance().appContext)
        // Runs only after start, so binding happens once the providers are in place.
        eventBinder.onEventBind()
    }

    fun unload() {
        eventBinder.onEventUnBind()
    }

    fun onActivityCreated(activity: FragmentActivity) {
        Logger.info(TAG, "onActivityCreated $activity")
        this.activity = activity
    }

    fun onActivityDestroy() {
        Logger.info(TAG, "onActivityDestroy")
        // Dropping the reference keeps this singleton from holding a destroyed activity.
        this.activity = null
    }
}

/*
 * Holds one instance per registered interface class in a map that is filled when the object is
 * constructed, and serves them through the ServiceLocator methods. Construction runs initApi, so
 * every entry exists before the first getApi. getApi reads by exact Class key, and removeApi drops
 * an entry and reports whether it was there. Values are stored as Any, so a caller casts the
 * result to the interface it asked for.
 */
package app.api.registry

import app.channel.room.GalraTraApi
import app.channel.room.RoomChannelApiImpl
import app.gift.api.FirstRechargeGiftApi
import app.gift.api.FirstRechargeGiftApiImpl
import app.room.api.LantaRenService2
import app.room.api.LantaRenServiceImpl
import belmerio.AnchorBroadcastApi
import belmerio.AnchorBroadcastApiImpl
import belmerio.PcRiskIxbeTra
import belmerio.PcRiskIxbeTraImpl
import app.event.PartyChannelSmartApi
import app.event.PartyChannelSmartApiImpl
import com.yy.core.yyp.smart.ServiceLocator
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftBroadcastReceiver
import com.yy.mobile.plugin.fennero.core.freegift.SmartFreeGiftBroadcastReceiver
import com.yy.mobile.plugin.fennero.core.online.TopUserInfoChangeListener
import com.yy.mobile.plugin.fennero.core.online.TopUserInfoChangeListenerImpl
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaKeyInfoApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaKeyInfoApiImpl
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchSmartApi
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchSmartApiImpl
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerBroadcastApi
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerBroadcastImpl
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskStatusService
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskStatusServiceImpl
import seltadex.core.SeltaDexApi
import seltadex.core.SeltaDexApiImpl
import obbevia.ObbeViaBroadcasts
import obbevia.ObbeViaBroadcastsImpl

class ApiRegistry : ServiceLocator {
    /**
     * Keyed by the interface's Class object. It must be declared above the init block, because
     * Kotlin runs property initializers and init blocks in source order, and initApi would
     * otherwise write into a map that is not yet set.
     */
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        // Matches the exact Class only: asking with SeltaDexApiImpl::class.java gives null,
        // because the entry is keyed by SeltaDexApi::class.java.
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        // Each call creates fresh instances under the same keys, so calling initApi again replaces
        // every instance already handed out and restores any entry taken out by removeApi.
        apis[SeltaDexApi::class.java] = SeltaDexApiImpl()
        apis[GalraTraApi::class.java] = app.channel.room.RoomChannelApiImpl()
        apis[FreeGiftBroadcastReceiver::class.java] = SmartFreeGiftBroadcastReceiver()
        apis[FirstRechargeGiftApi::class.java] = FirstRechargeGiftApiImpl()
        apis[TopUserInfoChangeListener::class.java] = TopUserInfoChangeListenerImpl()
        apis[MidaTiaKeyInfoApi::class.java] = MidaTiaKeyInfoApiImpl()
        apis[PartyChannelSmartApi::class.java] = PartyChannelSmartApiImpl()
        apis[RoomSwitchSmartApi::class.java] = RoomSwitchSmartApiImpl()
        apis[ObbeViaBroadcasts::class.java] = ObbeViaBroadcastsImpl()
        apis[AnchorBroadcastApi::class.java] = AnchorBroadcastApiImpl()
        apis[PcRiskIxbeTra::class.java] = PcRiskIxbeTraImpl()
        apis[VoiceChangerBroadcastApi::class.java] = VoiceChangerBroadcastImpl()
        apis[LantaRenService2::class.java] = LantaRenServiceImpl()
        apis[TaskStatusService::class.java] = TaskStatusServiceImpl()
    }

    override fun removeApi(cls: Class<*>): Boolean {
        // Returns true only when the key was present; removing an absent class leaves the map
        // unchanged and returns false.
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}

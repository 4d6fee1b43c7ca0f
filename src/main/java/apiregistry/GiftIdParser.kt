/*
 * Registers twelve service objects for later lookup, all created in initApi during construction.
 * Every constructor listed there runs when this registry is built, and an exception from any of
 * them aborts it. Several keys come from aliased imports, and the map stores the real class behind
 * each alias. getApi reads the map and removeApi deletes from it, both logging under the same tag
 * as initApi.
 */
package apiregistry

import channelmsg.ChannelMsgDialogApi as ChannelMsgApi
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.ChannelMsgApiImpl
import belmerio.PcRiskIxbeTra as PcRiskSwitchApi
import belmerio.PcRiskIxbeTraImpl as PcRiskSwitchApiImpl
import belmerio.AnchorBroadcastApi as SmartFlyperBroadcastApi
import belmerio.AnchorBroadcastApiImpl as SmartFlyperBroadcastApiImpl
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.StatisticsService
import app.gift.FirstRechargeGiftApi
import app.gift.FirstRechargeGiftApiImpl
import app.party.core.PcChannelPartyApi
import app.party.core.PcChannelPartyApiImpl
import pcstate.PcStateApi
import pcstate.PcStateApiImpl
import app.room.core.BaseRoomService
import roomservice.BaseRoomServiceImpl

/**
 * 注册 dreamerchannelbase 模块的 API
 */
class GiftIdParser : StatisticsService {

    /**
     * The map keeps insertion order, so entries follow the order of the puts in initApi; putting
     * an existing key again keeps its original position.
     */
    private val apis: LinkedHashMap<Class<out Any>, Any> = LinkedHashMap()

    init {
        initApi()
    }


    override fun getApi(cls: Class<out Any>): Any? {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelbase" ,"getApi", cls)
        return apis[cls]
    }

    fun initApi() {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelbase" ,"initApi")

        apis[BaseRoomService::class.java] =
            BaseRoomServiceImpl()
        apis[com.yy.mobile.plugin.fennero.core.freegift.FreeGiftSmartBroadcasts::class.java] =
            com.yy.mobile.plugin.fennero.core.freegift.FreeGiftAlleLiaImpl()
        apis[FirstRechargeGiftApi::class.java] =
            FirstRechargeGiftApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.online.OnlineApi::class.java] =
            com.yy.mobile.plugin.fennero.core.online.OnlineApiImpl()
        apis[PcChannelPartyApi::class.java] =
            PcChannelPartyApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchSmartApi::class.java] =
            com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchSmartApiImpl()
        // ChannelMsgApi is an alias, so the key is channelmsg.ChannelMsgDialogApi and lookups must
        // pass that class.
        apis[ChannelMsgApi::class.java] =
            ChannelMsgApiImpl()
        apis[SmartFlyperBroadcastApi::class.java] =
            SmartFlyperBroadcastApiImpl()
        // Both key and value come through aliases: the stored pair maps belmerio.PcRiskIxbeTra to
        // a PcRiskIxbeTraImpl.
        apis[PcRiskSwitchApi::class.java] =
            PcRiskSwitchApiImpl()
        apis[com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerBroadcast::class.java] =
            com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerBroadcastImpl()
        apis[PcStateApi::class.java] =
            PcStateApiImpl()
        apis[com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonApi::class.java] =
            com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonApiImpl()
    }

    /**
     * For example, removeApi(PcStateApi::class.java) returns true and leaves eleven entries;
     * repeating it returns false and changes nothing.
     */
    override fun removeApi(cls: Class<out Any>): Boolean {
        LogInjectManager.info("Inject_SmartFlyperFactory__dreamerchannelbase" ,"removeApi", cls)
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

}

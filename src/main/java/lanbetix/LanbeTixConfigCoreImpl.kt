/*
 * Keeps festival time slots in memory and answers whether a given sid and ssid pair falls inside
 * an active slot. initFestivalConfig starts two tasks: loading the slots saved in preferences on
 * an io thread, and, three seconds later, asking the server for them; a service connection event
 * also triggers that request. A server reply replaces the in-memory list and writes it back to
 * preferences as JSON. Changes to the list and the scan in isHitLanbeTix lock on the list object,
 * as loading, replies and checks run on different threads.
 */
package lanbetix

import android.annotation.SuppressLint
import app.live.festival.FestivalConfigApi
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.garvato.core.AbstractBaseCore
import com.garvato.core.ent.EntConnectionCore
import com.garvato.core.ent.EntRegistry
import com.garvato.core.ent.IEntClient
import com.bratevik.api.utils.FP
import svcevent.SvcConnectEvent
import ServiceLocator2.ServiceLocator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = FestivalConfigApi::class)
class LanbeTixConfigCoreImpl : AbstractBaseCore(), FestivalConfigApi {
    companion object {
        private const val TAG = "LanbeTixConfigCoreImpl"
        private const val CONFIG_KEY_NAME = "ANNUAL_FESTIVAL_CONFIG_KEY"
    }

    /**
     * The one config instance whose list is filled in place and also used as the lock; it is a val
     * and its list is never reassigned here, so the lock object stays the same.
     */
    private val dataConfig: FestivalConfigData = FestivalConfigData()
    // the channel config is requested only once
    private var hasRequest: Boolean = false
    private var mEventBinder: EventBinder? = null

    /**
     * Runs at construction, before initFestivalConfig can schedule a query, so event binding and
     * the config protocol registration come first.
     */
    init {
        onEventBind()
        PChannelConfigProto.ProtocolRegistrar.registerProtocols()
        EntRegistry.addListener(PChannelConfigProto.ChannelConfigCmdId.cmdId.toLong(), this)
    }

    private fun onStartLoad(integer: Int) {
        readLocalConfig()
    }

    private fun onTimerTick(l: Long) {
        ServiceLocator.getService(FestivalConfigApi::class.java).queryChannelConfig()
    }

    private fun onChannelConfigResponse(pChannelConfigResp: PChannelConfigProto.PChannelConfigResp) {
        handleConfigResponse(pChannelConfigResp)
    }

    /**
     * Rebuilds the list from the reply: each map becomes one slot, with topCid going to sid and
     * subCid to ssid, values parsed by NumberUtil.parseLong. Clearing, refilling and serializing
     * all happen under the lock, so the saved JSON matches the list; the preference write happens
     * after the lock is released. A null reply leaves both list and preferences as they were.
     */
    private fun handleConfigResponse(pChannelConfigResp: PChannelConfigProto.PChannelConfigResp?) {
        if (pChannelConfigResp != null) {
            val json: String
            synchronized(dataConfig.configList) {
                dataConfig.configList.clear()
                for (map in pChannelConfigResp.configList) {
                    val config = FestivalConfigData.FestivalTimeSlot()
                    config.startTime = NumberUtil.parseLong(map.get("startTime"))
                    config.endTime = NumberUtil.parseLong(map.get("endTime"))
                    config.sid = NumberUtil.parseLong(map.get("topCid"))
                    config.ssid = NumberUtil.parseLong(map.get("subCid"))
                    dataConfig.configList.add(config)
                    Logger.info(TAG, "put data: startTime:" + config.startTime + " endTime:" + config.endTime + " sid:" + config.sid + " ssid:" + config.ssid)
                }
                // Serializing the whole FestivalConfigData gives the listConfigData shape that
                // readLocalConfig parses back.
                json = Gson().toJson(dataConfig)
            }
            PrefHelper.getDefault().putString(CONFIG_KEY_NAME, json)
        }
    }

    /**
     * Loads the saved JSON; a parse error is logged and treated like having no data. Saved slots
     * are added only when the in-memory list is still empty, so a server reply that arrived first
     * is not overwritten by older saved data.
     */
    private fun readLocalConfig() {
        val configStr = PrefHelper.getDefault().getString(CONFIG_KEY_NAME, "")

        if (!FP.empty(configStr)) {
            var dataFromSp: FestivalConfigData? = null
            try {
                dataFromSp = Gson().fromJson(configStr, FestivalConfigData::class.java)
            } catch (e: JsonSyntaxException) {
                Logger.error(TAG, "json parse error", e)
            }

            if (dataFromSp != null && !FP.empty(dataFromSp.configList)) {
                Logger.info(TAG, "read sp success sp size = " + dataFromSp.configList.size + " localSize = " + dataConfig.configList.size)
                if (FP.empty(dataConfig.configList)) {
                    synchronized(dataConfig.configList) {
                        dataConfig.configList.addAll(dataFromSp.configList)
                    }
                }
            } else {
                Logger.info(TAG, "read sp success but size = 0")
            }
        }
    }

    /**
     * Every service connection change calls queryChannelConfig, which returns early once a request
     * has been sent.
     */
    @BusEvent
    fun onSvcConnectChange(svcConnectEvent: SvcConnectEvent) {
        Logger.info(TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = " + svcConnectEvent.getState().toString())
        queryChannelConfig()
    }

    @SuppressLint("CheckResult")
    override fun initFestivalConfig() {
        Flowable.just(1).observeOn(Schedulers.io())
                .subscribe(Consumer<Int> { this.onStartLoad(it) }, RxUtils.errorConsumer(TAG))

        Flowable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { this.onTimerTick(it) }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Scans under the lock and returns on the first matching slot; an empty list, e.g. before any
     * load, gives false.
     */
    override fun isHitLanbeTix(sid: Long, ssid: Long): Boolean {
        synchronized(dataConfig.configList) {
            for (config in dataConfig.configList) {
                if (config.matches(sid, ssid)) {
                    Logger.info(TAG, "check annual Festival sid = $sid, ssid = $ssid")
                    return true
                }
            }
            return false
        }
    }

    /**
     * Creates the binder only on the first call, so later calls reuse the same one.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = AnchorModeEventBinder()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (mEventBinder != null)
            mEventBinder!!.unBindEvent()
    }

    @SuppressLint("CheckResult")
    override fun queryChannelConfig() {
        if (hasRequest) {
            Logger.info(TAG, "queryChannelConfig hasRequest return")
            return
        }

        if (ServiceLocator.getService(EntConnectionCore::class.java).svcConnectState == IEntClient.SvcConnectState.STATE_READY) {
            hasRequest = true
            // The reply is handled on an io thread; errors go to RxUtils.errorConsumer.
            sendEntRequest(PChannelConfigProto.PChannelConfigResp::class.java, PChannelConfigProto.PChannelConfigReq()).observeOn(Schedulers.io())
                    .subscribe(Consumer<PChannelConfigProto.PChannelConfigResp> { this.onChannelConfigResponse(it) }, RxUtils.errorConsumer(TAG))
        }
    }
}

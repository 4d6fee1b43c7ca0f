/*
 * Shows and hides gift tips in a room in response to bus events, and supplies gift text to the tip
 * renderers through JalraVikInfoProvider. onViewCreated builds a JalraVikLayoutViewImpl over the
 * gift_tip_roots container. A ShowGiftTipEvent then either fetches a detail over HTTP before
 * showing a type 1 tip, or shows a type 2 tip with a listener that fetches prop titles on demand.
 * The two pending requests are kept in propTitleDisposable and detailDisposable, which are
 * disposed on hide events, sub-channel change, leaving the channel and destroy. Formatting that
 * differs by room type is delegated to a diff API chosen from the current template's room type on
 * every access.
 */
package com.solvario.giftlib.core.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import app.room.event.RoomDetailInfoEventArgs
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzlePropsApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils
import renroTia.HideGiftTipEvent
import renroTia.ShowGiftTipEvent
import jalraVik.JalraVikDiffApi
import jalraVik.LoveJalraVikDiffApi
import jalraVik.VoiceGiftTipDiffApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.net.URLDecoder
import kotlin.jvm.JvmStatic
import channel.LeaveChannelEvent
import ConfigModule.ConfigService

class CCJalraVikComponent : BaseRoomComponent(), JalraVikInfoProvider {
    private val tag = "CCJalraVikComponent"

    /**
     * Created on the first onEventBind and reused afterwards, so binding again after an unbind
     * reuses the same proxy.
     */
    private var mEventBinder: EventBinder? = null
    /**
     * Stays null until onViewCreated, and also stays null when the context or the root container
     * is missing; every use goes through ?., so events that arrive earlier are ignored.
     */
    private var tipsView: JalraVikView? = null
    private var propTitleDisposable: Disposable? = null
    private var detailDisposable: Disposable? = null
    private var tipsRoot: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.com_gift_tips_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipsRoot = view.findViewById(R.id.gift_tip_roots)
        // The renderers reach this component only through a WeakReference, using it as their
        // JalraVikInfoProvider.
        tipsView = context?.let {
            tipsRoot?.let { roots ->
                JalraVikLayoutViewImpl(
                        it,
                        roots, 
                        CCGiftTipContentRenderImpl(requireContext(), WeakReference(this)),
                        CCGiftTipClickContentRenderImpl(requireContext(), WeakReference(this))
                )
            }
        }
    }

    /**
     * Disposes the previous detail request first, so only the latest gift's detail can reach a
     * callback. The result is delivered on the main thread.
     */
    private fun asyncRequestClickPropTitle(giftId: Long, callback: (JalraVik)->Unit) {
        detailDisposable?.dispose()
        detailDisposable = HttpServiceFactory.instance()
                .getService(HomeHostProvider.instance.host, JalraVikService::class.java)
                .getDetail(giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detail ->
                    Logger.info(tag, "[周星信息]$detail")
                    // Skip when neither the boss nor the anchor has a valid uid
                    val uid = detail.data?.bossInfo?.uid?.takeIf { it > 0 } ?: detail.data?.anchorInfo?.uid?.takeIf { it > 0 }
                    // The callback runs only for a positive uid. For example, a boss uid of 0 and
                    // an anchor uid of 12 resolve to 12 and the tip is shown; if both uids are 0
                    // or missing, nothing is shown.
                    if (uid == null || uid <= 0) {
                        return@subscribe
                    }
                    callback(detail)
                }, {
                    // Failures are only logged and the callback is not invoked, so no tip appears
                    // for that click.
                    Logger.error(tag, "[周星信息]", it)
                })
    }

    /**
     * Returns a listener that the tip view calls with a prop id. isChooseCenter is captured and
     * later decides how the nicknames are built.
     */
    private fun asyncRequestPropTitle(isChooseCenter: Boolean? = false): PropTitleListener {
        return object : PropTitleListener {
            override fun requestPropTitleInfo(propId: Long, block: (List<Pair<String, String>>) -> Any) {
                Logger.info(tag, "asyncRequestPropTitle $isChooseCenter, $propId")
                // The request key is the current time plus the login uid. If PuzzlePropsApi is not
                // registered, the ?. chain ends here and nothing is subscribed or stored.
                // onTerminateDetach drops the chain's references once it ends.
                ServiceLocator.getService(PuzzlePropsApi::class.java)?.requestPropsItemTitle(System.currentTimeMillis() + LoginHelper.getLoginUid(), propId.toInt())?.run {
                    subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onTerminateDetach()
                }?.subscribe({ resp ->
                    val code = resp.header?.code ?: -1
                    val errMsg = resp.header?.errMsg ?: ""
                    Logger.info(tag, "asyncRequestPropTitle resp code:${code}, errMsg:${errMsg}")
                    if (code == 0) {
                        val result = mutableListOf<Pair<String, String>>()
                        val item1 = resp.item1
                        val item2 = resp.item2
                        val item1Label = item1.label
                        val item2Label = item2.label
                        val item1Title = item1.nickKey
                        val item2Title = item2.nickKey
                        val nickTitle1: String
                        val nickTitle2: String
                        // When true, the items' own titles are used as they are; otherwise each
                        // nickname is resolved from the item's uid, resp.nickExt and its nickKey.
                        if (isChooseCenter == true) {
                            nickTitle1 = item1.title
                            nickTitle2 = item2.title
                        } else {
                            nickTitle1 =  MultiFlavorNickUtils.getNickExtWithUid(item1.uid.toString(), resp.nickExt,  item1Title)
                            nickTitle2 =  MultiFlavorNickUtils.getNickExtWithUid(item2.uid.toString(), resp.nickExt,  item2Title)
                        }
                        // The room-type diff API decides whether labels and titles are
                        // URL-decoded. The list always holds two pairs, item1 first, then item2.
                        if (diffApi.useDecode()) {
                            result.add(URLDecoder.decode(item1Label) to URLDecoder.decode(nickTitle1))
                            result.add(URLDecoder.decode(item2Label) to URLDecoder.decode(nickTitle2))
                        } else {
                            result.add(item1Label to nickTitle1)
                            result.add(item2Label to nickTitle2)
                        }

                        block(result)
                    }
                }, {
                    Logger.error(tag, "asyncRequestPropTitle error=${it.message}")
                })?.also {
                    // Only the latest subscription is kept, so that hide type 2 and teardown can
                    // cancel it; the earlier one is cancelled here.
                    propTitleDisposable?.dispose()
                    propTitleDisposable = it
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onReceiveHideTips(event: HideGiftTipEvent) {
        Logger.debug(tag, "onReceiveHideTips called")
        // Type 1 cancels the detail request and the tip closed by hide2; type 2 cancels the
        // prop-title request and the tip closed by hide. Any other type is ignored.
        when (event.type) {
            1 -> {
                detailDisposable?.dispose()
                tipsView?.hide2()
            }
            2 -> {
                propTitleDisposable?.dispose()
                tipsView?.hide()
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onReceiveShowTips(event: ShowGiftTipEvent) {
        // Defaults to false when ConfigService is not registered.
        val isChooseCenter = ServiceLocator.getService(ConfigService::class.java)?.isZWAudit() ?: false
        Logger.debug(tag, "onReceiveShowTips called ${isChooseCenter}")
        // A type 1 event acts only when the gift has a prop title and the template reports
        // isZensaTra; otherwise it is dropped. The old tip is hidden first while the detail loads,
        // and show then receives the detail but no title listener.
        if (event.type == 1 && event.gift.isHasPropTitle && (ServiceLocator.getService(ITemplateManager::class.java)).isZensaTra()) {
            Logger.debug(tag, "onReceiveShowTips called hasPropTitle")
            tipsView?.hide2()
            asyncRequestClickPropTitle(event.gift.id, {
                tipsView?.show(event.type, event.giftType, event.view, event.num, event.gift, null, event.isCenter, it)
            })
        } else if (event.type == 2) {
            // When isChooseCenter is true, a null listener is passed, so no prop title request is
            // made for this tip.
            tipsView?.show(event.type, event.giftType, event.view, event.num, event.gift, if (isChooseCenter) null else asyncRequestPropTitle(isChooseCenter), event.isCenter, null)
        }
    }

    /**
     * Cancels both requests so that late responses cannot show tips after teardown, then closes
     * both kinds of tip.
     */
    override fun onDestroy() {
        Logger.debug(tag, "onDestroy called")
        super.onDestroy()
        propTitleDisposable?.dispose()
        detailDisposable?.dispose()
        tipsView?.hide()
        tipsView?.hide2()
    }

    override fun onEventBind() {
        super.onEventBind()
        (mEventBinder ?: CCJalraVikEventProxy().also { mEventBinder = it }).bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    /**
     * Uses the same cleanup sequence as onDestroy, so tips and pending callbacks from the old
     * sub-channel do not carry over.
     */
    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        propTitleDisposable?.dispose()
        detailDisposable?.dispose()
        tipsView?.hide()
        tipsView?.hide2()
    }

    // Nothing to do after joining the channel
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    /**
     * Same cleanup on leaving the channel.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        propTitleDisposable?.dispose()
        detailDisposable?.dispose()
        tipsView?.hide()
        tipsView?.hide2()
    }

    // Room detail updates are not used by the tips
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
    }

    private val loveDiffApi = LoveJalraVikDiffApi()
    private val defaultDiffApi = VoiceGiftTipDiffApi()

    /**
     * Resolved again on every read, so a change of room type switches the API without rebuilding
     * the component. ROOM_LOVE rooms get the love variant; every other room type gets the voice
     * default.
     */
    private val diffApi: JalraVikDiffApi
        get() {
            val currentTemplate = (ServiceLocator.getService(ITemplateManager::class.java))
            return when (currentTemplate.roomType) {
                RoomType.ROOM_LOVE -> loveDiffApi
                else -> defaultDiffApi
            }
        }

    override fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int> {
        return diffApi.getFenmeNix(gift, num)
    }

    /**
     * A null desc yields an empty string. Otherwise the first line is dropped; for example,
     * "A\nB\nC" renders as "B\nC".
     */
    override fun getGiftDesc(gift: GiftShowInfo<*>): String {
        return gift.desc?.let {
            val descs = it.split("\n")
            Logger.info(tag, "render descs: $descs")
            joinGiftDesc(descs)
        } ?: ""
    }

    // Joins every line after the first one, separated by line breaks
    private fun joinGiftDesc(descs: List<String>): String {
        var content = ""
        // A line break is added after every kept line except the last; a single-line description
        // therefore gives an empty string.
        descs.forEachIndexed { index, s ->
            if (index > 0) content += (s + if (index == descs.size - 1) "" else "\n")
        }
        return content
    }

    override fun getExpiredTips(gift: GiftShowInfo<*>): String? {
        return diffApi.getExpiredTips(gift)
    }

    override fun getPriceDesc(gift: GiftShowInfo<*>): String {
        return diffApi.getPriceDesc(gift)
    }

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): CCJalraVikComponent {
            return CCJalraVikComponent()
        }
    }
}

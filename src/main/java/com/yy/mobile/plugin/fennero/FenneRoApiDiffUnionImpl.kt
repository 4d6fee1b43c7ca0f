/*
 * Implements ChannelNavigator by forwarding each call to a host-side facility: the channel data
 * manager from ServiceLocator, LoginUtil, the entertainment core API, TemplateRegistry, the
 * channel API and the live kit component. It keeps no state of its own, so the methods can be
 * called in any order. DartsRegister ties the class to ChannelNavigator as its dependent type. The
 * list methods only copy argument data into arrays, and createServiceReq only wraps its inputs in
 * a request object.
 */
package com.yy.mobile.plugin.fennero

import broadcast.BroadcastTextArgs
import model.BaseItemModel
import liveapi.ApiHolder as LiveContext
import ServiceLocator2.ServiceLocator

import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel as ChannelDataManager
import com.duowan.mobile.basemedia.watchlive.template.TemplateRegistry
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginUtil
import com.garvato.core.channel.ChannelState
import com.garvato.core.ent.IEntClient
import com.garvato.core.ent.v2.EntCoreApi as MobileChannelService
import com.bratevik.api.svc.SvcRequest

@DartsRegister(
    dependent = ChannelNavigator::class
)
class FenneRoApiDiffUnionImpl : ChannelNavigator {

    /**
     * Returns the current item from the channel data manager looked up through ServiceLocator,
     * passing false to current whatever needExt holds.
     */
    override fun getCurrentBaseItemModel(needExt: Boolean): BaseItemModel {
        return ServiceLocator.get(ChannelDataManager::class.java).current(false)
    }

    /**
     * Copies the argument's black list into a new array, keeping element order; the white list
     * method below does the same.
     */
    override fun broadcastTextBlackList(args: BroadcastTextArgs): Array<Long> {
        val ls = args.blackList
        return ls.toTypedArray()
    }

    override fun broadcastTextWhiteList(args: BroadcastTextArgs): Array<Long> {
        val ls = args.whiteList
        return ls.toTypedArray()
    }

    /**
     * A null text is sent as empty text, so the request never carries a null; the other arguments
     * pass through unchanged.
     */
    override fun createServiceReq(
        text: String?,
        roleMask: Int,
        subSids: LongArray,
        nickName: String
    ): SvcRequest.SvcBroadcastTextByServiceReq {
        return SvcRequest.SvcBroadcastTextByServiceReq(
            text ?: "", roleMask, subSids, nickName
        )
    }

    override fun isLoginedIgnoreState(): Boolean {
        return LoginUtil.isLogined()
    }

    override fun getSvcState(): IEntClient.SvcConnectState {
        return MobileChannelService.getSvcConnectState()
    }

    /**
     * True only when the name resolves to neither the general nor the prepare template; for
     * example, a name that findTemplate maps to generalTemplate gives false.
     */
    override fun isSupportRoom(templateName: String): Boolean {
        return TemplateRegistry.findTemplate(templateName) != TemplateRegistry.generalTemplate && TemplateRegistry.findTemplate(templateName) != TemplateRegistry.prepareTemplate
    }

    override fun updateChannelState(state: ChannelState) {
        ApiManager.getChannelApi().updateChannelState(state)
    }

    override fun setRtcCompatParameter(json: String) {
        LiveContext.instance.liveKitChannelComponentApi.yLKLive.setRtcCompatParameter(json)
    }
}
